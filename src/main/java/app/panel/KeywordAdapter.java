/*
 * List adapter for keyword suggestions: each row is a data-bound cmp_keyword_record view sized to
 * the screen width and the keyword row height, showing the suggestion's text. Rows are reused
 * through their binding, and styling runs only when a row is first inflated.
 */
package app.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import app.channel.ui.ItemStyler;
import app.databinding.BaseSuggestKeywordBinding;
import app.view.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import jp.zallelix.app.R;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.xml.NodeCompleteSuggestion;

public final class KeywordAdapter extends BaseAdapter {
    public final AppContext.Metrics config;
    public final LayoutInflater inflater;
    /**
     * Own list filled from the caller's; later changes to the caller's list are not seen.
     */
    public final ArrayList<NodeCompleteSuggestion> suggestions = new ArrayList<>();

    public KeywordAdapter(Context context, List<NodeCompleteSuggestion> words, LayoutInflater layoutInflater) {
        this.inflater = layoutInflater;
        this.config = AppContext.metrics(context);
        // A null list leaves the adapter empty.
        if (words != null) {
            this.suggestions.addAll(words);
        }
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.suggestions.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return this.suggestions.get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0L;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup parent) {
        BaseSuggestKeywordBinding binding;
        // A recycled view is reused only if it carries a data binding; otherwise a new row is
        // inflated and the passed view is dropped.
        if (view != null) {
            binding = (BaseSuggestKeywordBinding) DataBindingUtil.getBinding(view);
        } else {
            binding = null;
        }
        if (binding == null) {
            binding = (BaseSuggestKeywordBinding) DataBindingUtil.inflate(this.inflater, R.layout.cmp_keyword_record, parent, false);
            view = binding.getRoot();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Existing AbsListView params are resized in place; any other type is swapped for
            // AbsListView params of the same size.
            if (layoutParams instanceof AbsListView.LayoutParams) {
                layoutParams.width = this.config.screenWidth;
                AppContext.Metrics metrics = this.config;
                layoutParams.height = (int) metrics.dimens.cmpKeywordHeight;
            } else {
                view.setLayoutParams(new AbsListView.LayoutParams(this.config.screenWidth, (int) this.config.dimens.cmpKeywordHeight));
            }
            // The styler object is not kept; only its constructor's work on the binding counts.
            new ItemStyler(null, binding, this.config.dimens);
            // The unfollow button is hidden once per inflated row and stays hidden on reuse.
            ViewUtils.setVisibilityIfChanged(binding.unfollowButton, View.GONE);
        }
        String word = this.suggestions.get(position).getSuggestion().getData();
        binding.wordText.setText(word);
        return view;
    }
}
