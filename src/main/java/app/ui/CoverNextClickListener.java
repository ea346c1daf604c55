/*
 * Handles a tap on the splash cover's next button. It logs the tap, hides the panel in the
 * background, marks the cover as shown, and then either starts the pending start action or
 * schedules a blocking overlay.
 */
package app.ui;

import android.view.View;

import app.view.FirebaseAnalyticsTracker;
import app.view.BehaviorTracker;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.model.cover.CoverPanelModel;
import jp.zallelix.app.model.cover.CoverPanelUI;
import jp.zallelix.app.model.cover.ForceHidePanelTask;

public class CoverNextClickListener implements View.OnClickListener {
    public final SplashFragment.SplashSequence presenter;

    public CoverNextClickListener(SplashFragment.SplashSequence presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored when there is no model or when the state is outside 3 to 5 inclusive;
        // for example state 2 or 6 returns at once.
        if (this.presenter.model == null || this.presenter.state < 3 || this.presenter.state > 5) {
            return;
        }
        BehaviorTracker tracker = BehaviorTracker.getInstance();
        CoverPanelModel coverPanelModel = this.presenter.model;
        FirebaseAnalyticsTracker.getInstance(tracker.context).trackEvent("Action", "cover_next", String.valueOf(coverPanelModel.id));
        CoverPanelUI coverUI = coverPanelModel.coverUI;
        // When the model has no coverUI, null is passed as the tap's data.
        tracker.trackBuiltInTap("app://splash", "cover_next", coverUI != null ? coverUI.data : null, coverPanelModel.panelId);
        // ForceHidePanelTask runs in the background with the cover model and panel id, so the tap
        // handler does not wait for it.
        AppContext.runInBackground(new ForceHidePanelTask(this.presenter.coverModel, this.presenter.model.id));
        this.presenter.coverShown = true;
        SplashFragment.SplashSequence.StartAction startAction = this.presenter.pending;
        // A pending StartAction is started with 0. With none pending and the state at 3,
        // CoverBlockRunnable is posted 250 ms later and checks the state again before blocking.
        if (startAction != null) {
            startAction.start(0);
        } else if (this.presenter.state == 3) {
            Runnable coverBlockRunnable = new CoverBlockRunnable(this.presenter);
            AppContext.postDelayed(coverBlockRunnable, 250L);
        }
    }
}
