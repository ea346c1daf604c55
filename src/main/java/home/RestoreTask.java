/*
 * Defers HomeActivity.restoreHistory for one route to a later run and passes true as the last
 * argument. TabSwitchCallback makes the same call with false, which is the only difference in what
 * the two run.
 */
package home;

import app.ui.MainController;
import jp.zallelix.app.activity.AppRoute;
import jp.zallelix.app.activity.HomeActivity;

/**
 * Rebuilds the menu's page stack from a route once the menu is in place; its tab already got the
 * route's arguments.
 */
public final class RestoreTask implements Runnable {
    public final HomeActivity activity;
    public final MainController main;
    public final AppRoute history;

    public RestoreTask(HomeActivity activity, MainController main, AppRoute history) {
        this.activity = activity;
        this.main = main;
        this.history = history;
    }

    @Override
    public void run() {
        HomeActivity.restoreHistory(activity, main, history, true);
    }
}
