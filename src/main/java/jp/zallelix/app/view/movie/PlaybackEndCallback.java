/*
 * Refreshable handed to the controller's transition along with the captured player and its helper.
 * refresh() does nothing unless the owning controller's state3 is 8. Otherwise it runs the pending
 * runnable of the view's current overlay, skipping a missing overlay or runnable.
 */
package jp.zallelix.app.view.movie;

import android.media.MediaPlayer;

import app.channel.ui.NodeViewHost;
import app.movie.control.InlineMovieController;
import jp.zallelix.app.view.movie.MoviePlaybackHelper;

/**
 * Runs the pending runnable of the player's current transition while the controller is in state 8.
 */
public final class PlaybackEndCallback implements NodeViewHost.Refreshable {

    public final CaptureTransition.TransitionStep capture;
    public final MediaPlayer player;
    public final MoviePlaybackHelper listener;

    public PlaybackEndCallback(CaptureTransition.TransitionStep step, MediaPlayer playerCompat, MoviePlaybackHelper listener) {
        this.capture = step;
        this.player = playerCompat;
        this.listener = listener;
    }

    @Override
    public final void refresh() {
        InlineMovieController inlineMovieController = capture.owner.state;
        if (inlineMovieController.state3 != 8) {
            return;
        }
        // Read when refresh() runs, so it acts on whichever overlay is current then, not
        // necessarily the one created alongside this callback.
        MoviePlayerView.DelayedOverlay transition = inlineMovieController.view.overlay;
        if (transition != null) {
            final Runnable r = transition.pendingRunnable;
            if (r != null) {
                r.run();
            }
        }
    }
}
