/*
 * Opens a URL in an external viewer through an ACTION_VIEW Intent with a bottom slide-in
 * transition, and by default records the visit 100 ms after the launch. A null or empty URL leaves
 * uri null, so createIntent returns null and the inherited start fails the task.
 */
package app.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.fragment.ManagedFragment;
import app.view.FirebaseAnalyticsTracker;
import jp.zallelix.app.R;
import jp.zallelix.app.application.AppContext;

/**
 * ブラウザを起動するタスク
 */
public final class BrowserMoveAction extends ActivityMoveAction {
    public Uri uri;
    /**
     * When false, launch skips posting the visit recording.
     */
    public boolean trackVisit = true;

    public BrowserMoveAction(@Nullable ManagedFragment fragment, String uri) {
        super(fragment);

        this.uri = TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
    }

    @Override
    public Intent createIntent() {
        if(this.uri == null)
            return null;

        Intent intent = new Intent(Intent.ACTION_VIEW, this.uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    @Override
    public String toString() {
        return "BrowserMoveAction{" +
                uri +
                '}';
    }

    @Override
    public void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, 0);

        if(trackVisit) {
            // 起動の100ms後に記録する
            FirebaseAnalyticsTracker tracker = FirebaseAnalyticsTracker.getInstance(activity);
            // uri is non-null here because start only calls launch after createIntent has returned
            // an Intent, and that requires uri.
            BrowserVisitRecorder runnable = new BrowserVisitRecorder(tracker, this.uri.toString(), activity);
            AppContext.postDelayed(runnable, 100L);
        }
    }
}
