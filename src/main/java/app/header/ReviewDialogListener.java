/*
 * Handles the answer to the review request dialog. It records when the dialog was shown and, on a
 * positive answer, logs the tap and runs MarketMoveAction.
 */
package app.header;

import app.action.MarketMoveAction;
import jp.zallelix.app.application.AntennaApplication;
import jp.zallelix.app.application.AppContext;
import app.fragment.ManagedFragment;
import app.fragment.NodeActivityHost;
import app.fragment.ToggleListener;
import app.view.BehaviorTracker;

public final class ReviewDialogListener implements ToggleListener {
    public final NodeActivityHost dialogHost;
    public final ManagedFragment session;

    public ReviewDialogListener(NodeActivityHost dialogHost, ManagedFragment session) {
        this.dialogHost = dialogHost;
        this.session = session;
    }

    @Override
    public final void onToggle(int id, boolean flag) {
        // only the review request dialog is handled here
        if (id != 6001) return;
        // The timestamp is saved for either answer, before the flag is checked.
        AppContext.getPreferences(AntennaApplication.getInstance()).setLastAutoReviewShown(System.currentTimeMillis());
        if (flag) {
            // Only a true flag tracks the banner move under the review category and runs the move
            // action with a null argument.
            BehaviorTracker.getInstance().trackBannerMove(this.session, "review", "market://details?id=com.example.newsreader");
            MarketMoveAction action = new MarketMoveAction(this.dialogHost);
            action.execute(null);
        }
    }
}
