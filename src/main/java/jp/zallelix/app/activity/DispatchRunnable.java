package jp.zallelix.app.activity;

import action.SessionReadyListener;

/**
 * Tells the listener given to the constructor that the navigation callback's session is ready.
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
