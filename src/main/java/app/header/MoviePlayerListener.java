/*
 * Hands video playback to a VideoPlaybackBinder when its transition asks to start. tryStart claims
 * the shared VideoPlaybackController for the binder's target. It reuses the controller's
 * MediaPlayer and the target's preloaded movie when both exist, and releases whatever it cannot
 * reuse. It then tells a waiting placeholder whether playback is ready. runCallback does nothing.
 */
package app.header;

import android.media.MediaPlayer;

import app.channel.ui.NodeViewHost;
import app.movie.control.ListenerAdapter;
import jp.zallelix.app.view.movie.MoviePlaybackHelper;
import jp.zallelix.app.view.movie.VideoTxTransition;

public final class MoviePlayerListener implements VideoTxTransition.TransitionCallback {
    public final VideoAutoplayBehavior.VideoPlaybackBinder holder;

    public MoviePlayerListener(VideoAutoplayBehavior.VideoPlaybackBinder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean tryStart() {
        VideoAutoplayBehavior.VideoPlaybackBinder holder = this.holder;
        // Only state 1 proceeds, and it moves to 2 immediately, so a re-entrant call returns
        // false.
        if (holder.bindState == 1) {
            holder.bindState = 2;
            MediaPlayer player = null;
            // The video view's player is reused only when the controller is already showing this
            // target. Otherwise the controller's playback is stopped, and the target drops this
            // binder if it held it.
            if (holder.behavior.videoController.currentTarget == holder.target) {
                player = holder.behavior.videoController.videoView.getMediaPlayer();
            }
            if (player == null) {
                VideoAutoplayBehavior.VideoTarget target = holder.target;
                if (target.binder == holder) {
                    target.binder = null;
                }
                holder.behavior.videoController.stopPlayback(false);
            }
            VideoAutoplayBehavior.VideoPlaybackController controller = holder.behavior.videoController;
            VideoAutoplayBehavior.VideoTarget target = holder.target;
            // The controller is claimed for this target with state 5 whether or not a player was
            // found.
            controller.state = 5;
            controller.currentTarget = target;
            target.binder = holder;
            if (player != null) {
                MoviePlaybackHelper movie = target.loadedMovie;
                // With both a player and a loaded movie, ownership of both passes to the holder
                // and the target's reference is cleared, so the release below skips it. A player
                // without a movie is released through MoviePlaybackHelper.
                if (movie != null) {
                    holder.mediaPlayer = player;
                    holder.movieSource = movie;
                    target.loadedMovie = null;
                } else {
                    MoviePlaybackHelper.releaseWith(player, target.movieUri, false, null);
                }
            }
            // Any loaded movie still on the target was not taken over, so it is released here.
            if (target.loadedMovie != null) {
                target.loadedMovie.release();
                target.loadedMovie = null;
            }
            boolean ready = holder.mediaPlayer != null;
            NodeViewHost.PlaceholderMarker placeholder = holder.playerCallback;
            // The placeholder is cleared before it is notified, so it hears about this handoff
            // once. It receives the holder when a player is set and null otherwise.
            if (placeholder != null) {
                holder.playerCallback = null;
                VideoAutoplayBehavior.VideoPlaybackBinder alternative = ready ? holder : null;
                ((ListenerAdapter) placeholder).controller.onMoviePrepared(alternative);
            }
            if (holder.mediaPlayer != null) {
                holder.bindState = 2;
                return true;
            }
            // With no player, the binding is cancelled and the call reports false.
            holder.cancelPlayback(false);
        }
        return false;
    }

    @Override
    public final void runCallback() {}
}
