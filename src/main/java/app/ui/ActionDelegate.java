/*
 * Routes clicks from views under an InformationFragment. A view whose tag is an
 * InformationFragment.ActionTag handles the event itself with the owning fragment. Any other
 * click, including one with no tag, is posted globally through AppContext.
 */
package app.ui;

import android.view.View;

import androidx.annotation.NonNull;

import app.ui2.ChannelActionEvent;
import app.ui2.ViewActions;
import app.fragment.ManagedFragment;
import jp.zallelix.app.application.AppContext;

public final class ActionDelegate extends ViewActions.ViewCallbackBase {

	public final InformationFragment owner;

	public ActionDelegate(InformationFragment host, ManagedFragment parent) {
		super(parent);
		owner = host;
	}

	/**
	 * Handle user-triggered actions on a view.
	 */
	@Override
	public final void onViewClick(@NonNull View view, @NonNull ChannelActionEvent event) {
		Object tag = view.getTag();

		// special case: handler in ActionTag
		if (tag instanceof InformationFragment.ActionTag) {
			InformationFragment.ActionTag action = (InformationFragment.ActionTag) tag;
			action.onAction(owner, event);
			return;
		}

		// otherwise, dispatch globally
		AppContext.post(event);
	}
}
