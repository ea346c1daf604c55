package jp.zallelix.app.activity;

import android.content.Context;

import action.ActivityLaunchTask;

/**
 * Posted for later; resolves the activity context when run, not when created, and launches the
 * route uri.
 */
public final class LaunchTaskRunnable implements Runnable {
    public final AppRoute.RouteEntry target;
    public final HomeActivity activity;

    public LaunchTaskRunnable(HomeActivity activity, AppRoute.RouteEntry target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void run() {
        Context context = activity.getContext(false);
        ActivityLaunchTask task = new ActivityLaunchTask(context, target.uri, null, null);
        task.execute(null);
    }
}
