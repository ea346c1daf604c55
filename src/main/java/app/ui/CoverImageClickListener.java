/*
 * On a tap on the cover image, logs an "Action" / "cover_image" analytics event labelled with the
 * cover model's id. It changes no state.
 */
package app.ui;

import android.view.View;

import app.view.FirebaseAnalyticsTracker;
import app.view.BehaviorTracker;

public class CoverImageClickListener implements View.OnClickListener {
    public final SplashFragment.SplashSequence presenter;

    public CoverImageClickListener(SplashFragment.SplashSequence presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        BehaviorTracker tracker = BehaviorTracker.getInstance();
        int i = this.presenter.model.id;
        FirebaseAnalyticsTracker.getInstance(tracker.context).trackEvent("Action", "cover_image", String.valueOf(i));
    }
}
