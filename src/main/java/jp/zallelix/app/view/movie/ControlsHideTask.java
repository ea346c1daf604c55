/*
 * Deferred action for a MoviePlayerView.DelayedOverlay that runs the wrapped FinishRunnable either
 * directly or through the player view's backAnimator, depending on the overlay's state when it
 * fires.
 */
package jp.zallelix.app.view.movie;

public final class ControlsHideTask implements Runnable {
    public final MoviePlayerView.DelayedOverlay controller;
    public final Runnable task;

    public ControlsHideTask(MoviePlayerView.DelayedOverlay controller, VideoTxTransition.FinishRunnable task) {
        this.controller = controller;
        this.task = task;
    }

    @Override
    public final void run() {
        final MoviePlayerView.DelayedOverlay controller = this.controller;
        // Runs only while still the overlay's pendingRunnable, so replacing or clearing that field
        // first cancels this run. Clearing it here makes each scheduling fire at most once.
        if (controller.pendingRunnable != this) {
            return;
        }
        controller.pendingRunnable = null;
        final int state = controller.state;
        final Runnable task = this.task;
        // In state 4 the task runs after a 200 ms animation
        if (state == 4) {
            ((MoviePlayerView) controller.view).backAnimator.animateVisibility(200, task, true);
        } else {
            task.run();
        }
    }
}
