/*
 * Runnable that applies a stored result code to a feedback task and dispatches it, but only if the
 * task's queue is still the one captured at creation.
 */
package app.ui;

import app.view.ViewActionQueue;

public final class ResultApplyRunnable implements Runnable {
    public final ViewActionQueue expected;

    public final int resultCode;

    public final FeedbackFragment.FeedbackTask task;

    public ResultApplyRunnable(FeedbackFragment.FeedbackTask feedbackTask, ViewActionQueue listener, int n) {
        this.task = feedbackTask;
        this.expected = listener;
        this.resultCode = n;
    }

    @Override
    public final void run() {
        // If the queue was replaced or cleared in the meantime, this result is dropped.
        if (this.task.queue != this.expected)
            return;
        this.task.queue = null;
        this.task.resultCode = this.resultCode;
        this.task.dispatchResult();
    }
}
