/*
 * Full-screen movie activity whose FullscreenMovieController is built from the launching intent's
 * nextData, nextAction and panelId extras. onCreate attaches that controller to the layout's
 * player view and restores pause, position and mute state from the saved instance or from the
 * intent's initial_state bundle. It also reuses a MediaPlayer handed over through pendingRelease
 * when that player holds the same URI. onPause and onResume share the mutedByUser and
 * savedPosition fields, so only playback the host interrupted is resumed. onStop schedules a
 * position capture that onResume cancels, and onDestroy detaches the controller and clears the
 * field.
 */
package jp.zallelix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.fragment.NodeActivityHost;
import app.movie.control.FullscreenMovieController;
import app.movie.control.PositionCaptureTask;
import jp.zallelix.app.R;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodeData;
import jp.zallelix.app.data.NodeMovie;
import jp.zallelix.app.view.movie.MovieController;
import jp.zallelix.app.view.movie.MoviePlayerView;
import jp.zallelix.app.view.movie.VideoTxTransition;
import jp.zallelix.app.view.movie.VideoTxView;
import app.view.ViewUtils;

public class MovieFullActivity extends NodeActivityHost {
    public FullscreenMovieController playback;

    @Override
    public final void onCreate(Bundle savedInstance) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window flags and the no-title feature are set before super.onCreate and setContentView,
        // since requestWindowFeature must be called before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstance);

        if (FullscreenMovieController.isSeamlessEnter(this)) {
            // The exit animation argument 0 means the outgoing screen gets no animation; only the
            // seamless enter animation plays.
            overridePendingTransition(R.anim.movie_full_enter_seamless, 0);
        }

        setContentView(R.layout.activity_full_movie);

        MoviePlayerView playerView = (MoviePlayerView) findViewById(R.id.player_view);
        VideoTxTransition transition = playerView.overlay;
        // Leftovers on the reused player view are cleared first: a running overlay transition is
        // cancelled, and any earlier controller is unhooked from the view before its exit(true)
        // runs.
        if (transition != null) {
            transition.cancel();
        }
        MovieController previous = playerView.controller;
        if (previous != null) {
            playerView.controller = null;
            previous.exit(true);
        }
        playerView.cancelAnimations();

        // build the controller only when the intent carries a playable movie
        Intent intent = getIntent();
        FullscreenMovieController playback = null;
        if (intent != null) {
            NodeAction nextAction = (NodeAction) intent.getSerializableExtra("nextAction");
            NodeData nextData = (NodeData) intent.getSerializableExtra("nextData");
            if (nextData != null) {
                NodeMovie movie = nextData.movie;
                if (movie != null && movie.full_url != null) {
                    // panelId defaults to -1, and any value of 0 or less becomes null; for
                    // example, a missing extra gives -1 and so no panel id, while 7 is boxed to 7.
                    int panelId = intent.getIntExtra("panelId", -1);
                    playback = new FullscreenMovieController(this, nextData, nextAction,
                            panelId > 0 ? Integer.valueOf(panelId) : null);
                }
            }
        }
        playerView.controller = playback;
        playback.attach(playerView, playerView.player);

        this.playback = playback;

        MoviePlayerView controllerView = playback.view;
        int backgroundColor = ViewUtils.getColorCompat(controllerView.getResources(), R.color.movie_background_color_opaque);
        ViewUtils.setBackgroundColorIfChanged(controllerView, backgroundColor);
        controllerView.backgroundAnimator.animateDefault(null, false);
        // The controller itself receives the video view's events, so later player callbacks go to
        // the same object this activity keeps in its field.
        playback.videoView.setVideoListener(playback);

        Activity activity = playback.hostActivity;
        boolean paused;
        int position;
        boolean muted;
        // A saved instance takes precedence over initial_state. Mute is never restored from it,
        // because onSaveInstanceState stores only paused and currentPosition. exitState starts at
        // 1 here and at 0 on a fresh launch.
        if (savedInstance != null) {
            paused = savedInstance.getBoolean("paused", false);
            position = savedInstance.getInt("currentPosition", 0);
            playback.exitState = 1;
            muted = false;
        } else {
            Intent launchIntent = activity.getIntent();
            Bundle initialState;
            if (launchIntent != null && (initialState = launchIntent.getBundleExtra("initial_state")) != null) {
                muted = initialState.getBoolean("muted", false);
                paused = initialState.getBoolean("paused", false);
                position = initialState.getInt("currentPosition", 0);
            } else {
                position = 0;
                paused = false;
                muted = false;
            }
            playback.exitState = 0;
        }

        // reuse the player handed over from the inline view when it plays the same movie
        FullscreenMovieController.ReleaseTask handoff = FullscreenMovieController.pendingRelease.getAndSet(null);
        Uri uri = playback.movieUri;
        MediaPlayer player;
        if (handoff != null) {
            // getAndSet(null) takes the pending handoff and clears it in one step, so each handoff
            // is consumed at most once. One for a different URI is released here, since nothing
            // else will read it afterwards.
            if (handoff.uri.equals(uri)) {
                player = handoff.player;
            } else {
                handoff.release();
                player = null;
            }
        } else {
            player = null;
        }

        // A matching handed-over player is played as preloaded; otherwise the movie URI is opened
        // fresh.
        if (player != null) {
            playback.videoView.playPreloaded(player, uri, false);
        } else {
            playback.videoView.openUriWithCache(false, uri);
        }
        if (paused) {
            playback.view.updatePlayButtons(false);
        }
        if (player != null) {
            // The progress check with 500 is scheduled only for a handed-over player.
            playback.scheduleProgressCheck(500);
        }
        if (muted) {
            VideoTxView videoView = playback.videoView;
            // With volumeMode 0 the player volume is left as is, and only the mute control shows
            // muted; without a player yet, silentStart defers the mute until one exists.
            if (videoView.volumeMode != 0) {
                MediaPlayer mediaPlayer = videoView.mediaPlayer;
                if (mediaPlayer == null) {
                    videoView.silentStart = true;
                } else {
                    mediaPlayer.setVolume(0.0F, 0.0F);
                }
            }
            playback.view.updateMuteButtons(true);
        }
        // The saved position applies only to a freshly opened player; for example, position 12000
        // without a handoff seeks to 12000, while with a handoff it is ignored.
        if (position > 0 && player == null) {
            playback.videoView.seekTo(position);
        }
        playback.updateNextButton();
        playback.view.headerAnimator.animateDefault(null, false);
        playback.view.footerAnimator.animateDefault(null, false);

        Intent enterIntent = activity.getIntent();
        // Only an entry marked SEAMLESS_FULLSCREEN locks landscape orientation; any other entry
        // leaves the requested orientation unchanged.
        if (enterIntent != null && "SEAMLESS_FULLSCREEN".equals(enterIntent.getStringExtra("enterBy"))) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        FullscreenMovieController playback = this.playback;
        if (playback != null && playback.videoView != null) {
            PositionCaptureTask task = new PositionCaptureTask(playback);
            // The capture runs after a 5000 delay, and onResume cancels delayedTask, so returning
            // to the activity before then skips it.
            playback.delayedTask.schedule(5000, task);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        FullscreenMovieController playback = this.playback;
        if (playback != null) {
            playback.stopTracking();
            // Only playback the host itself interrupts is marked mutedByUser, so onResume resumes
            // it but never a user pause.
            if (playback.isVideoReady() && playback.videoView.isPlaying()) {
                playback.mutedByUser = true;
                VideoTxView videoView = playback.videoView;
                int currentPosition = 0;
                try {
                    currentPosition = videoView.getCurrentPosition();
                } catch (Exception e) {
                    // keep 0 when the position cannot be read
                }
                // Kept for onResume, which seeks to this value only when the video is not ready
                // after resuming, and then resets it to 0.
                playback.savedPosition = currentPosition;
                playback.videoView.pause();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        FullscreenMovieController playback = this.playback;
        if (playback == null) {
            finish();
        } else {
            // Drops the position capture that onStop scheduled, if it has not run yet.
            playback.delayedTask.cancel();
            // Only the first resume after onCreate sees exitState 0 or 1. It moves exitState to 2
            // and, if the video is not yet in a playback state, shows progress with 300; later
            // resumes skip this block.
            if (playback.exitState < 2) {
                playback.exitState = 2;
                if (!playback.videoView.isInPlaybackState()) {
                    playback.view.showProgress(300);
                }
                playback.startTracking();
            }
            playback.startTracking();
            // Resumes only when the play button is not visible and onPause set mutedByUser. For
            // example, if a pause at 8000 happened before the video was ready,
            // resumeOrRestart(true) runs, then seekTo(8000), and savedPosition returns to 0.
            if (playback.view.playButton.getVisibility() != View.VISIBLE && playback.mutedByUser) {
                playback.mutedByUser = false;
                // Evaluated before play(), since play may change isVideoReady; seeking applies only
                // when playback had not started, and savedPosition is cleared afterwards so it is
                // used once.
                boolean restorePosition = playback.savedPosition > 0 && !playback.isVideoReady();
                playback.videoView.resumeOrRestart(true);
                if (restorePosition) {
                    playback.videoView.seekTo(playback.savedPosition);
                }
                playback.savedPosition = 0;
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        FullscreenMovieController playback = this.playback;
        if (playback != null) {
            // playerState 4 is counted as a user pause only when the host did not cause it, so a
            // restore does not stay paused after a host pause.
            boolean paused = playback.videoView.playerState == 4 && !playback.mutedByUser;
            outState.putBoolean("paused", paused);

            VideoTxView videoView = playback.videoView;
            int currentPosition = 0;
            try {
                currentPosition = videoView.getCurrentPosition();
            } catch (Exception e) {
                // keep 0 when the position cannot be read
            }
            // The paused and currentPosition keys written here are the ones onCreate reads back
            // when savedInstance is non-null.
            outState.putInt("currentPosition", currentPosition);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // detach runs only while the controller still has a player view; the field is cleared
        // either way so later callbacks see null.
        MovieController playback = this.playback;
        if (playback != null) {
            MoviePlayerView playerView = playback.view;
            if (playerView != null) {
                playback.detach();
                playerView.detachController(playback);
            }

            this.playback = null;
        }
    }

    @Override
    public final void onBackPressed() {
        FullscreenMovieController playback = this.playback;
        // Back is consumed when the controller's exit(true) returns true; with no controller or a
        // false result, the default back handling runs.
        if (playback == null || !playback.exit(true)) {
            super.onBackPressed();
        }
    }
}
