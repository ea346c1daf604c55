package app.channel.ui;

import android.view.View;

import app.view.BehaviorTracker;
import app.view.KeyboardUtils;

public final class SearchFocusListener implements View.OnFocusChangeListener {
	public final SearchBarHolder owner;

	public SearchFocusListener(SearchBarHolder owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			KeyboardUtils.hideKeyboard(owner.fragment.getHostActivity());
		} else {
			if (null != owner.action) {
				BehaviorTracker.getInstance().trackBuiltIn(owner.fragment, "search_input", null, null);
			}
		}
	}
}
