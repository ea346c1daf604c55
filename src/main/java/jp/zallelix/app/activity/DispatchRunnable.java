package jp.zallelix.app.activity;

import action.SessionReadyListener;

/**
 * Runs the animator's dispatch for the navigation callback; the listener is the one given to
 * the constructor.
 */
public final class DispatchRunnable implements Runnable {
    public final HomeActivity.CustomTabsLauncher.CustomTabsNavigationCallback target;
    public final SessionReadyListener listener;

    public DispatchRunnable(HomeActivity.CustomTabsLauncher.CustomTabsNavigationCallback target, SessionReadyListener action) {
        this.target = target;
        this.listener = action;
    }

    @Override
    public final void run() {
        listener.onSessionReady(target);
    }
}
