/*
 * Records the menu page view the first time the host's menu opens, then always runs the onFinish
 * of the PagerOpenRunnable.
 */
package app.ui;

import app.view.BehaviorTracker;

public class MenuOpenRunnable implements Runnable {
    public final PagerOpenRunnable menuTask;

    public MenuOpenRunnable(PagerOpenRunnable pagerOpenRunnable) {
        this.menuTask = pagerOpenRunnable;
    }

    @Override
    public void run() {
        PagerOpenRunnable pagerOpenRunnable = this.menuTask;
        ChannelFragment host = pagerOpenRunnable.host;
        String str = ChannelFragment.TAG;
        // The menuShown flag means only the first run tracks the view; later runs just call
        // onFinish.
        if (!host.menuShown) {
            host.menuShown = true;
            BehaviorTracker.getInstance().trackPageView("app://menu", null, false);
        }
        pagerOpenRunnable.onFinish.run();
    }
}
