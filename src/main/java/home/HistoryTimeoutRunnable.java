/*
 * Carries an activity and a route so the route can be applied later from a posted task; running it
 * only hands the route to the activity's navigateToHistory.
 */
package home;

import jp.zallelix.app.activity.AppRoute;
import jp.zallelix.app.activity.HomeActivity;

/**
 * Applies a route to the screens already shown, once the short delay after start has passed.
 */
public final class HistoryTimeoutRunnable implements Runnable {
    public final HomeActivity activity;
    public final AppRoute route;

    public HistoryTimeoutRunnable(HomeActivity activity, AppRoute route) {
        this.activity = activity;
        this.route = route;
    }

    @Override
    public void run() {
        activity.navigateToHistory(route);
    }
}
