/*
 * Handles a tap on a search-suggestion row. It looks up the suggestion at the tapped position in
 * the owner's KeywordAdapter and copies its text into the search input of the feed component's
 * link view. It then submits the search if that view has a search action. A suggest append is
 * tracked whenever the text is non-empty, even when no component exists to receive it.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.channel.ui.ComponentViewHolder;
import app.panel.KeywordAdapter;
import app.view.BehaviorTracker;
import app.view.UrlCodec;

import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.xml.NodeCompleteSuggestion;

public final class SuggestItemClickListener implements AdapterView.OnItemClickListener {
  public final SearchFeedFragment owner;

  public SuggestItemClickListener(SearchFeedFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
    NodeCompleteSuggestion suggestion;
    KeywordAdapter adapter = owner.feedPresenter;
    // The position indexes the adapter's suggestions list directly. A null adapter, a null entry
    // or an entry without a suggestion ends the click silently.
    if (adapter != null && (suggestion = adapter.suggestions.get(i)) != null && suggestion.getSuggestion() != null) {
      String searchText = suggestion.getSuggestion().getData();
      if (!UrlCodec.isNullOrEmpty(searchText)) {
        ComponentViewHolder holder = owner.feedComponent;
        if (holder != null) {
          holder.linkView.binding.searchInput.setText(searchText);
          NodeAction action = holder.linkView.searchAction;
          // Without a search action, the text is still filled in but nothing is submitted.
          if (action != null) {
            holder.linkView.submitSearch(action);
          }
        }
        BehaviorTracker.getInstance().trackAppend(owner, "suggest", null);
      }
    }
  }
}
