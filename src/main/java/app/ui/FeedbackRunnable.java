/*
 * Runnable that shows the owner's feedback block only while the feedback task still has a pending
 * action and has made fewer than two attempts.
 */
package app.ui;

import app.fragment.ManagedFragment;

public final class FeedbackRunnable implements Runnable {
    public final FeedbackFragment.FeedbackTask task;

    public FeedbackRunnable(FeedbackFragment.FeedbackTask feedbackTask) {
        this.task = feedbackTask;
    }

    @Override
    public final void run() {
        boolean noPendingAction = false;
        if (this.task.pendingAction == null) {
            noPendingAction = true;
        }

        // With 0 or 1 attempts the block is shown; from 2 on, nothing happens.
        if (!noPendingAction && this.task.attempts < 2) {
            this.task.owner.showFeedbackBlock(ManagedFragment.Purpose.FEEDBACK);
        }
    }
}
