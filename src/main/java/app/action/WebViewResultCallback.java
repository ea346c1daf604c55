/*
 * Receives the Custom Tabs outcome for a WebViewMoveAction. A raw state of 2 or 3 counts as
 * success and completes the action. Any other state falls back to the in-app page through
 * continueDetour, unless the activity is finishing, in which case the action completes anyway.
 */
package app.action;

import action.SessionReadyListener;
import jp.zallelix.app.activity.HomeActivity;

public final class WebViewResultCallback implements SessionReadyListener {
    public final WebViewMoveAction webView;
    public final HomeActivity activity;

    public WebViewResultCallback(
            WebViewMoveAction webView,
            HomeActivity activity
    ) {
        this.webView = webView;
        this.activity = activity;
    }

    @Override
    public void onSessionReady(HomeActivity.CustomTabsLauncher.CustomTabsNavigationCallback result) {
        int code = result.getState();
        code--;
        boolean success = code >= 1 && code <= 2;
        WebViewMoveAction webView = this.webView;
        if (!success && !activity.isFinishing()) {
            webView.continueDetour();
            return;
        }
        webView.setResult(null);
    }
}
