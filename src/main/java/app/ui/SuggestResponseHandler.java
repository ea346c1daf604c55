/*
 * Callback for a suggestion request on the search screen. Only onSuccess changes anything. It runs
 * when the owner's binding still exists and the returned suggestions pass the check. It creates
 * the owner's KeywordAdapter on the first response and refills that same adapter on later ones.
 */
package app.ui;

import android.view.View;

import java.util.List;

import app.databinding.SearchFeedBinding;
import app.log.Logger;
import app.panel.KeywordAdapter;
import app.view.ViewUtils;
import jp.zallelix.app.data.xml.NodeCompleteSuggestion;
import jp.zallelix.app.data.xml.NodeSuggest;

import okhttp3.Headers;

public final class SuggestResponseHandler extends Logger {
  public final SearchFeedFragment owner;

  public SuggestResponseHandler(SearchFeedFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onStart() {
  }

  @Override
  public final void onFailure(int status, Throwable t) {
    SearchFeedBinding binding = owner.binding;
  }

  @Override
  public final void onSuccessObject(int status, Object s) {
    NodeSuggest suggest = (NodeSuggest) s;
    SearchFeedBinding binding = owner.binding;
  }

  @Override
  public final void onFinish() {
    SearchFeedBinding binding = owner.binding;
  }

  @Override
  public final void onSuccess(Headers headers, int status, Object s) {
    NodeSuggest suggest = (NodeSuggest) s;
    // A null binding drops the response entirely.
    if (owner.binding != null && !com.bumptech.glide.i_2.l(suggest.getSuggestions())) {
      // While an append is pending, the suggestion list replaces the search results list on
      // screen.
      if (owner.appendPending) {
        ViewUtils.setVisibilityIfChanged(owner.binding.suggestList, View.VISIBLE);
        ViewUtils.setVisibilityIfChanged(owner.binding.recyclerSearch, View.GONE);
      }
      KeywordAdapter adapter = owner.feedPresenter;
      // The first response creates the adapter and attaches it to suggestList. Later responses
      // reuse it, so the list keeps one adapter instance.
      if (adapter == null) {
        owner.feedPresenter = new KeywordAdapter(owner.getContext(), suggest.getSuggestions(), owner.getHostActivity().getLayoutInflater());
        owner.binding.suggestList.setAdapter(owner.feedPresenter);
      } else {
        List<NodeCompleteSuggestion> suggestions = suggest.getSuggestions();
        if (suggestions != null) {
          // Clear plus addAll replaces the entries inside the same list object, which
          // SuggestItemClickListener also indexes by position. A null list leaves the old entries
          // on screen.
          adapter.suggestions.clear();
          adapter.suggestions.addAll(suggestions);
          adapter.notifyDataSetChanged();
        }
      }
    }
  }
}
