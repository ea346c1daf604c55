/*
 * Holds the activity, the controller, the requested page type and the route so that the rebuild
 * can run once the tab switch has finished. When run, it calls HomeActivity.restoreHistory with
 * false as the last argument, where RestoreTask passes true.
 */
package home;

import app.ui.MainController;
import app.ui2.PageType;
import jp.zallelix.app.activity.AppRoute;
import jp.zallelix.app.activity.HomeActivity;

/**
 * Runs when the menu has switched to the route's tab: the tab takes the route's arguments and the
 * page stack is rebuilt.
 */
public final class TabSwitchCallback implements Runnable {
    public final HomeActivity activity;
    public final MainController main;
    public final PageType requested;
    public final AppRoute history;

    public TabSwitchCallback(HomeActivity activity, MainController main, PageType requested, AppRoute history) {
        this.activity = activity;
        this.main = main;
        this.requested = requested;
        this.history = history;
    }

    @Override
    public void run() {
        HomeActivity.restoreHistory(activity, main, history, false);
    }
}
