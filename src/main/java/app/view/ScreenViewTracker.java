/*
 * Logs a screen_view analytics event when run. It sends the given screen name as screen_name and
 * the activity's fully qualified class name as screen_class. Because it is a Runnable, it can be
 * posted to run later.
 */
package app.view;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

public final class ScreenViewTracker implements Runnable {
    public final FirebaseAnalyticsTracker tracker;
    public final String screenName;

    @NonNull
    public final Activity activity;

    public ScreenViewTracker(FirebaseAnalyticsTracker tracker, String screenName, @NonNull Activity activity) {
        this.tracker = tracker;
        this.screenName = screenName;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Bundle screenLabel = new Bundle();
        screenLabel.putString("screen_name", this.screenName);
        screenLabel.putString("screen_class", this.activity.getClass().getName());
        tracker.getAnalytics().logEvent("screen_view", screenLabel);
    }
}
