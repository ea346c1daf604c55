/*
 * Runnable that opens the route entry's URI with a BrowserMoveAction, taking the activity's top
 * fragment at run time as the action's context.
 */
package jp.zallelix.app.activity;

import app.fragment.ManagedFragment;

import app.action.BrowserMoveAction;

public final class StartTaskRunnable implements Runnable {
    public final AppRoute.RouteEntry target;
    public final HomeActivity activity;

    public StartTaskRunnable(HomeActivity activity, AppRoute.RouteEntry target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void run() {
        // Fetched when the runnable executes, not when it is built, so the action targets the
        // fragment on top at that moment.
        ManagedFragment context = activity.getTopFragmentOrNull(false);
        BrowserMoveAction action = new BrowserMoveAction(context, target.uri);
        action.execute(null);
    }
}
