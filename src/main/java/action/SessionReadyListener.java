/*
 * One call serves both outcomes, and the only thing it passes is the navigation callback itself.
 */
package action;

import jp.zallelix.app.activity.HomeActivity;

/**
 * Told when a Custom Tabs navigation callback has its session, or has given up getting one.
 */
public interface SessionReadyListener {
    void onSessionReady(HomeActivity.CustomTabsLauncher.CustomTabsNavigationCallback callback);
}
