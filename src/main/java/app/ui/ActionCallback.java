package app.ui;

import androidx.annotation.NonNull;

import app.ui2.ChannelActionEvent;
import app.ui2.ViewActions;
import app.fragment.ManagedFragment;
import jp.zallelix.app.application.AppContext;

/**
 * Runs actions through the host's current transition when it accepts them.
 */
public final class ActionCallback extends ViewActions.ViewCallbackAction {

	public final ChannelFragment host;

	public ActionCallback(ChannelFragment host, ManagedFragment parent) {
		super(parent, null);
		this.host = host;
	}

	/**
	 * Runs the action through the current transition, or dispatches it directly.
	 */
	@Override
	public final void performWith(@NonNull ChannelActionEvent event) {
		// The transition may refuse the runnable; the event is then sent directly. host.transition
		// must not be null here.
		if (!host.transition.tryStart(new ActionRunnable(host, event))) {
			// normal behavior, just send action
			AppContext.post(event);
		}
	}
}
