/*
 * Second step of stall recovery, run 10 ms after ProgressCheckTask paused and seeked back. If the
 * video is still in a playback state, it logs, seeks to the snapshot position and resumes
 * playback.
 */
package jp.zallelix.app.view.movie;

import android.net.Uri;

import app.log.Logger;

public final class SeekBackTask implements Runnable {
    public final ProgressCheckTask progressCheck;

    public SeekBackTask(ProgressCheckTask progressCheck) {
        this.progressCheck = progressCheck;
    }

    @Override
    public final void run() {
        final VideoTxView current;
        final ProgressCheckTask progressCheck = this.progressCheck;
        if ((current = progressCheck.controller.videoView) != null && current.isInPlaybackState()) {
            final MovieController controller = progressCheck.controller;
            final Uri uri = controller.movieUri;
            Logger.logError();
            controller.videoView.seekTo(progressCheck.position);
            controller.videoView.resumeOrRestart(false);
        }
    }
}
