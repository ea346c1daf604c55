package jp.zallelix.app.activity;

import action.ViewAnimator;
import util.ActionListener;

/**
 * Runs the animator's dispatch for the navigation callback; the listener is always the
 * ViewAnimator given to the constructor.
 */
public final class DispatchRunnable implements Runnable {
    public final HomeActivity.CustomTabsLauncher.CustomTabsNavigationCallback target;
    public final ActionListener listener;

    public DispatchRunnable(HomeActivity.CustomTabsLauncher.CustomTabsNavigationCallback target, ViewAnimator action) {
        this.target = target;
        this.listener = action;
    }

    @Override
    public final void run() {
        ((ViewAnimator) listener).dispatch(target);
    }
}
