package app.ui;

import app.databinding.ChannelMenuBinding;
import app.view.BehaviorTracker;
import jp.zallelix.app.data.SessionManager;

public final class ActionRunnable implements Runnable {

	public final ChannelFragment host;
	public final Runnable next;

	public ActionRunnable(ChannelFragment host, Runnable next) {
		this.host = host;
		// An action event (ActionCallback) or a move of the menu's buttons (ChannelFragment).
		this.next = next;
	}

	@Override
	public final void run() {
		boolean animating = false;
		ChannelFragment host = this.host;

		// an action may occur by this task
		if (host.canShowDialog(false)) {
			// switch to transition without animation
			ChannelFragment.NoTransition t = new ChannelFragment.NoTransition();

			// stop tracking the menu
			if (host.menuShown) {
				host.menuShown = false;
				BehaviorTracker instance = BehaviorTracker.getInstance();
				// The menu leaving is tracked before the action, so its hide event comes before
				// whatever the action opens.
				instance.trackPageHide("app://menu", false);
			}

			// execute task
			next.run();

			// replace overscroll effect
			ChannelMenuBinding binding = host.binding;
			// The bounce effect is only replaced before launch completes, as in PagerOpenRunnable.
			if (binding != null && !SessionManager.isLaunched) {
				ChannelFragment.NoTransition.NoTransitionListener l
						= new ChannelFragment.NoTransition.NoTransitionListener();
				binding.channelPager.setOverScrollBounceEffect(l);
			}

			animating = true;
			host.transition = t;
		}

		// otherwise run directly
		if (!animating) {
			next.run();
		}
	}

}
