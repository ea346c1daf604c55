/*
 * Runnable that opens the route entry's URI through a WebViewMoveAction, using the activity's top
 * fragment as the action's context.
 */
package jp.zallelix.app.activity;

import app.fragment.ManagedFragment;

import app.action.WebViewMoveAction;

public final class LaunchTaskRunnable implements Runnable {
    public final AppRoute.RouteEntry target;
    public final HomeActivity activity;

    public LaunchTaskRunnable(HomeActivity activity, AppRoute.RouteEntry target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void run() {
        // Looked up when run rather than at construction, so the action uses whatever fragment is
        // on top when the posted work executes.
        ManagedFragment context = activity.getTopFragmentOrNull(false);
        WebViewMoveAction task = new WebViewMoveAction(context, target.uri, null, null);
        task.execute(null);
    }
}
