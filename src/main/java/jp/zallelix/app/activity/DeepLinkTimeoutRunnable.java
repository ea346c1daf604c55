/*
 * Runnable that ends a pending deep-link wait: if the listener has not finished yet, it logs a
 * DeepLink Timeout analytics event, then finishes the listener with no route.
 */
package jp.zallelix.app.activity;

import app.view.FirebaseAnalyticsTracker;

public final class DeepLinkTimeoutRunnable implements Runnable {
    public final HomeActivity.InstallReferrerListener state;

    public DeepLinkTimeoutRunnable(HomeActivity.InstallReferrerListener state) {
        this.state = state;
    }

    @Override
    public final void run() {
        HomeActivity.InstallReferrerListener state = this.state;
        if (!state.getFinished()) {
            HomeActivity activity = state.activity;
            FirebaseAnalyticsTracker tracker = FirebaseAnalyticsTracker.getInstance(activity);
            tracker.trackEvent("DeepLink", "Timeout", null);
        }
        // Runs whether or not the listener had already finished; only the analytics event depends
        // on that check.
        state.finish(null);
    }
}
