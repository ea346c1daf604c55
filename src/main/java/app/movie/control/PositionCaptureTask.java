/*
 * Saves the full-screen player's position, then releases its player; does nothing while no video
 * view is attached.
 */
package app.movie.control;

import jp.zallelix.app.view.movie.VideoTxView;

public final class PositionCaptureTask implements Runnable {

    public final FullscreenMovieController owner;

    public PositionCaptureTask(FullscreenMovieController c) {
        this.owner = c;
    }

    @Override
    public final void run() {
        FullscreenMovieController ctrl = this.owner;
        VideoTxView videoView = ctrl.videoView;
        if (videoView != null) {
            ctrl.positionCaptured = true;
            // A position is read only while none is saved. A failing read stores 0, so a later run
            // may read it again.
            if (ctrl.savedPosition == 0) {
                int pos = 0;
                videoView.getClass();
                try {
                    pos = videoView.getCurrentPosition();
                } catch (Exception e) {
                }
                ctrl.savedPosition = pos;
            }
            ctrl.videoView.releasePlayer(true);
        }
    }
}
