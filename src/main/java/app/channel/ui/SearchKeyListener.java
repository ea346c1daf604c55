/*
 * Submits the owner's search action when Enter is pressed down and consumes that key event.
 */
package app.channel.ui;

import android.view.KeyEvent;
import android.view.View;

import jp.zallelix.app.data.NodeAction;

public final class SearchKeyListener implements View.OnKeyListener {
	public final SearchBoxViewHolder owner;

	public SearchKeyListener(SearchBoxViewHolder owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:
					NodeAction action = owner.searchAction;
					if (null != action) {
						owner.submitSearch(action);
					}
					// Enter is consumed even when there is no action, so it never reaches other
					// handlers; other keys and key-up events return false.
					return true;
			}
		}
		return false;
	}
}
