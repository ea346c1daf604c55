/*
 * Periodic callback that runs while it is still the controller's seek timer and the controller is
 * not exiting. When the video is ready and a transition is allowed, it refreshes progress if state
 * is 0 and otherwise sets state to 2. It then reschedules itself after the fixed delay. Once
 * seekTimer is replaced or cleared, or the controller starts exiting, the next run does nothing
 * and the chain ends.
 */
package app.movie.control;

import app.view.PlayerCallback;
import app.view.PlayerTask;
import jp.zallelix.app.view.movie.MovieController;

public final class DelayedCallbackTask implements Runnable {
    public final MovieController controller;
    public final PlayerCallback callback;
    public final int delay;

    /**
     * The PlayerTask passed in is stored as the callback; later runs continue only while
     * controller.seekTimer is that same object.
     */
    public DelayedCallbackTask(MovieController controller, PlayerTask callback, int delay) {
        this.controller = controller;
        this.callback = callback;
        this.delay = delay;
    }

    @Override
    public final void run() {
        MovieController ctrl = this.controller;
        PlayerTask seekTimer = ctrl.seekTimer;
        PlayerCallback cb = this.callback;

        // Keeps rescheduling itself while it is still the controller's active timer.
        if (seekTimer == cb && !ctrl.isPlayingVideo()) {
            boolean ready = ctrl.isVideoReady();
            if (ready && ctrl.canTransition()) {
                int state = ctrl.state;
                if (state == 0) {
                    ctrl.view.updateProgress(ctrl.duration);
                } else {
                    ctrl.state = 2;
                }
            }
            cb.schedule(this.delay, this);
        }
    }
}
