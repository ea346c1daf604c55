/*
 * Hides the soft keyboard when the search box loses focus and, when a search action exists, logs a
 * search_input event when it gains focus.
 */
package app.channel.ui;

import android.view.View;

import app.view.BehaviorTracker;
import app.view.KeyboardUtils;

public final class SearchFocusListener implements View.OnFocusChangeListener {
	public final SearchBoxViewHolder owner;

	public SearchFocusListener(SearchBoxViewHolder owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			KeyboardUtils.hideKeyboard(owner.fragment.getHostActivity());
		} else {
			if (null != owner.searchAction) {
				BehaviorTracker.getInstance().trackBuiltIn(owner.fragment, "search_input", null, null);
			}
		}
	}
}
