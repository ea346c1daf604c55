/*
 * Stall detector scheduled by MovieController.scheduleProgressCheck with a position snapshot. If
 * the video has not moved since, it pauses, seeks back and hands off to SeekBackTask. If it has
 * moved, checks may repeat at halving intervals.
 */
package jp.zallelix.app.view.movie;

public final class ProgressCheckTask implements Runnable {
    public final MovieController controller;
    public final int position;
    public final int interval;

    public ProgressCheckTask(MovieController controller, int position, int interval) {
        this.controller = controller;
        this.position = position;
        this.interval = interval;
    }

    @Override
    public final void run() {
        final int pos = this.position;
        final MovieController controller = this.controller;
        if (!controller.videoView.isPlaying()) {
            return;
        }
        final VideoTxView videoView = controller.videoView;
        int position;
        try {
            position = videoView.getCurrentPosition();
        } catch (Exception e) {
            // A failed read counts as no movement and leads into the stuck path.
            position = pos;
        }
        if (position != pos) {
            // playing normally
            if (Math.abs(position - pos) < (interval / 2)) {
                final int halfDelay = interval / 2;
                if (halfDelay > 100) {
                    controller.scheduleProgressCheck(halfDelay);
                }
            }
            return;
        }
        // may have been stuck
        controller.videoView.pause();
        // Example: stuck at 3200 seeks to 2700. Stuck at 300 seeks to 500 instead, since there is
        // no room to go back.
        controller.videoView.seekTo(pos >= 500 ? (pos - 500) : 500);
        final SeekBackTask seek = new SeekBackTask(this);
        controller.hideTimer.schedule(10, seek);
    }
}
