/*
 * Swaps the inline movie for a captured still frame and hands its MediaPlayer over to the
 * controller's transition. run() acts only while the controller's state3 is 8. It then finishes
 * any overlay already on the player view and installs a new DelayedOverlay, posting onDone
 * directly when that overlay will not start. TransitionStep is the overlay's callback: its first
 * tryStart() passes the player to transitionInfo inside a PlaybackEndCallback, and runCallback()
 * runs onDone when the overlay finishes.
 */
package jp.zallelix.app.view.movie;

import android.graphics.RectF;
import android.media.MediaPlayer;

import app.movie.control.InlineMovieController;
import jp.zallelix.app.view.movie.MoviePlaybackHelper;
import app.movie.control.TransitionEndRunnable;

public final class CaptureTransition implements Runnable {
    public final InlineMovieController state;
    public final RectF bounds;
    public final Runnable onDone;

    public CaptureTransition(InlineMovieController finalState, RectF bound, TransitionEndRunnable finalCallback) {
        this.state = finalState;
        this.bounds = bound;
        this.onDone = finalCallback;
    }

    @Override
    public final void run() {
        final InlineMovieController inlineMovieController = this.state;
        if (inlineMovieController.state3 != 8) {
            return;
        }

        MoviePlayerView moviePlayerView = inlineMovieController.view;

        TransitionStep callback = new TransitionStep(this);
        VideoTxTransition current = moviePlayerView.overlay;
        if (current != null) {
            // Finishing the old overlay runs that overlay's own callback before the new one is
            // created.
            current.finish();
        }
        // start2() returns false when the video is not playing or the overlay has already started;
        // onDone is then posted on the controller's view rather than waiting for a finish.
        if (!(moviePlayerView.overlay = moviePlayerView.new DelayedOverlay(bounds, callback)).start2()) {
            inlineMovieController.view.post(onDone);
        }
    }

    /**
     * Transition callback that hands the playing media over once the transition starts.
     */
    public static final class TransitionStep implements VideoTxTransition.TransitionCallback {
        public final CaptureTransition owner;
        public final Runnable onDone;
        public boolean started = false;

        public TransitionStep(CaptureTransition owner) {
            this.owner = owner;
            this.onDone = owner.onDone;
        }

        @Override
        public final boolean tryStart() {
            // One-shot: every call after the first returns false without touching the player
            // again.
            if (this.started) {
                return false;
            }
            this.started = true;
            return startPlaybackStopping();
        }

        @Override
        public final void runCallback() {
            onDone.run();
        }

        /**
         * Hands the player to a playback end callback; releases it when that is refused.
         */
        private boolean startPlaybackStopping() {
            final InlineMovieController state = owner.state;
            if (state.endFlag) {
                return false;
            }

            final MoviePlaybackHelper helper = state.playerHolder;
            if (helper == null) {
                return false;
            }

            final MediaPlayer player = helper.player;
            if (player == null) {
                return false;
            }

            // Set before the hand-off and left set even when the hand-off is refused, so later
            // calls stop at the check above.
            state.endFlag = true;
            boolean started = state.transitionInfo.canHandleMovie(new PlaybackEndCallback(this, player, helper));
            if (!started) {
                helper.stop();
                MoviePlaybackHelper.releaseWith(player, state.movieUri, false, null);
            } else {
                // Accepted: the controller drops its helper reference once the transition has
                // taken the player.
                state.playerHolder = null;
            }
            return started;
        }
    }
}
