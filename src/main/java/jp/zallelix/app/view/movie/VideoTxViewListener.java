/*
 * Clears the view's playbackHandle only when the control reporting attachment is still that
 * handle, so a newer handle stays in place.
 */
package jp.zallelix.app.view.movie;

public final class VideoTxViewListener implements MoviePlayerControl.ControlListener {
    public final VideoTxView videoView;

    public VideoTxViewListener(VideoTxView videoView) {
        this.videoView = videoView;
    }

     @Override
     public final void onAttached(MoviePlayerControl control) {
         if (control == videoView.playbackHandle) {
             videoView.playbackHandle = null;
         }
     }
}
