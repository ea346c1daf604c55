package app.ui;

import app.action.StatefulMoveTask;

/**
 * Task bound to a feedback task that clears its actions when cancelled.
 */
public final class CancelableTask extends StatefulMoveTask {
    public final FeedbackFragment.FeedbackTask task;

    public CancelableTask(FeedbackFragment.FeedbackTask feedbackTask) {
        super();
        this.task = feedbackTask;
    }

    // Nothing to start: the task only stands for the pending action until a result or a cancel.
    @Override
    public final void start() {
    }

    @Override
    public final void onCancel() {
        // Only the active action may clear state; a superseded task cancelling late leaves the
        // newer one alone.
        if (this.task.activeAction != this)
            return;
        this.task.activeAction = null;
        this.task.pendingAction = null;
    }
}
