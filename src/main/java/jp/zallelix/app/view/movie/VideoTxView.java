/*
 * Plays a video URI into a TextureView through a MediaPlayer and exposes that player to an Android
 * MediaController. Two state fields drive playback. playerState records what the current player
 * has actually reached. targetState records what callers asked for, so a start or seek requested
 * before preparation is replayed by the prepared listener. openVideo waits for the SurfaceTexture,
 * then takes a handed-over pending player, a player from PlayerCache, or a new MediaPlayer.
 * releasePlayer returns the old player to the cache or releases it in a posted runnable. Every
 * listener drops callbacks from any player other than the current mediaPlayer.
 */
package jp.zallelix.app.view.movie;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.MediaController;

import androidx.core.view.ViewCompat;

import app.log.Logger;
import jp.zallelix.app.application.AppContext;
import app.movie.control.CacheTrimTask;
import app.movie.control.FullscreenMovieController;
import app.movie.control.SurfaceSetupTask;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

public class VideoTxView extends TextureView implements MediaController.MediaPlayerControl {

    public static final int defaultCode = 0;

    /**
     * Video dimensions as last reported by the player. Zero means unknown, and onMeasure then
     * falls back to the default view size.
     */
    public int videoWidth;
    public int videoHeight;
    public MediaController mediaController;
    /**
     * Position in milliseconds to apply once the player is prepared. seekTo stores it while not in
     * playback state and resets it to 0 after a direct seek, and getCurrentPosition reports it
     * while no player is playing.
     */
    public int seekPosition;
    /**
     * One of the PlayerState values: what the current mediaPlayer has actually reached.
     */
    public int playerState = PlayerState.IDLE;
    /**
     * The state callers requested. The prepared and surface-size callbacks call start() only when
     * this is PLAYING, and pause() sets it even before preparation so that auto-start is
     * suppressed.
     */
    public int targetState = PlayerState.IDLE;
    /**
     * Wraps the TextureView's SurfaceTexture while it exists. It is null before
     * onSurfaceTextureAvailable and after onSurfaceTextureDestroyed, and openVideo defers all work
     * while it is null.
     */
    public Surface surface = null;
    /**
     * Zero means not yet known. openVideo gives a nonzero id to each newly created player, so the
     * session id stays the same across reopens.
     */
    public int audioSessionId;

    public MediaPlayer mediaPlayer = null;
    /**
     * A player handed in from outside, through playPreloaded or a pending release task. The next
     * openVideo adopts it in place of preparing a new one, and this view owns it until then.
     */
    public MediaPlayer pendingPlayer = null;
    public Uri videoUri;
    /**
     * Request headers for the data source. A non-empty map bypasses PlayerCache both when taking a
     * player in openVideo and when returning one in releasePlayer.
     */
    public Map<String, String> headers;
    public int bufferPercentage;
    /**
     * One-shot flag that the next openVideo reads and clears. When it is set, that open mutes the
     * player.
     */
    public boolean silentStart;

    /**
     * Lifecycle values for playerState and targetState. ERROR is -1, outside the ascending run
     * from IDLE to COMPLETED.
     */
    private static final class PlayerState {
        public static final int IDLE = 0;
        public static final int PREPARING = 1;
        public static final int PREPARED = 2;
        public static final int PLAYING = 3;
        public static final int PAUSED = 4;
        public static final int COMPLETED = 5;
        public static final int ERROR = -1;
    }

    /**
     * 0:音声再生しない 2:オーディオフォーカスを取得する
     */
    public int volumeMode = 1;

    /**
     * Attached to a pendingPlayer so that a completion or error before openVideo adopts it
     * releases the player. On adoption, openVideo installs the view's own listeners over these.
     */
    public final class PendingPlayerListener implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
        public MediaPlayer player;

        public PendingPlayerListener(MediaPlayer player) {
            this.player = player;
        }

        /**
         * Clears its own reference first so a second callback does nothing. It releases the player
         * only if that player is still the view's pendingPlayer, because once adopted it belongs
         * to mediaPlayer.
         */
        public final void release() {
            if (player == null) {
                return;
            }
            final MediaPlayer _player = player;
            player = null;

            if (pendingPlayer == _player) {
                pendingPlayer = null;
                MoviePlaybackHelper.releaseWith(_player, videoUri, false, null);
                Logger.log();
            } else {
                Logger.log();
            }
        }

        @Override
        public final void onCompletion(MediaPlayer mp) {
            release();
        }

        @Override
        public final boolean onError(MediaPlayer mp, int what, int extra) {
            release();
            // Returning true marks the error as handled, so MediaPlayer does not follow it with a
            // completion callback.
            return true;
        }
    }

    /**
     * Adopts an externally supplied player and continues from its current position. Any earlier
     * pending player is released first so at most one is held. openVideo then takes this player as
     * mediaPlayer with cacheStatus 2.
     */
    public final void playPreloaded(MediaPlayer player, Uri uri, boolean fadeInAudio) {
        if (pendingPlayer != null) {
            MoviePlaybackHelper.release(pendingPlayer, videoUri);
            pendingPlayer = null;
        }
        pendingPlayer = player;

        PendingPlayerListener listener = new PendingPlayerListener(player);
        player.setOnCompletionListener(listener);
        player.setOnErrorListener(listener);

        // Read before openVideo so the stored position matches where the handed-in player already
        // is. openVideo also sets seekRestored, so the prepared listener does not seek again.
        int position = player.getCurrentPosition();
        videoUri = uri;
        headers = null;
        seekPosition = position;
        // The flag is kept as resumeOnComplete, which the completion listener reads to decide
        // whether to restart playback.
        resumeOnComplete = fadeInAudio;

        openVideo();

        // Before preparation this only sets targetState to PLAYING. The prepared listener then
        // starts the player.
        start();

        requestLayout();
        invalidate();
    }

    /**
     * The previous controller is hidden so it does not stay on screen once replaced.
     */
    public void setMediaController(MediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        attachController();
    }

    /**
     * Binds only when both a player and a controller exist. openVideo calls this again after
     * choosing a player, so a controller set earlier gets bound then. The controller starts
     * disabled until the prepared listener enables it.
     */
    public final void attachController() {
        if (mediaPlayer != null && mediaController != null) {
            mediaController.setMediaPlayer(this);
            // The controller anchors to the parent view when there is one, otherwise to this view.
            View anchorView = this.getParent() instanceof View ? (View) this.getParent() : this;
            mediaController.setAnchorView(anchorView);
            mediaController.setEnabled(isInPlaybackState());
        }
    }

    /**
     * Takes the current player out of this view without releasing it.
     */
    public final MediaPlayer detachPlayer() {
        if (mediaPlayer == null) {
            return null;
        }
        // Only a prepared, paused, playing or completed player can be handed out, and it is always
        // left paused; a completed one is first rewound to 0. In idle, preparing or error state
        // this returns null and the view keeps the player.
        switch (playerState) {
            case PlayerState.PREPARED:
            case PlayerState.PAUSED:
                break;
            case PlayerState.PLAYING:
                mediaPlayer.pause();
                break;
            case PlayerState.COMPLETED:
                mediaPlayer.seekTo(0);
                mediaPlayer.pause();
                break;
            default:
                return null;
        }
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        // Listeners are cleared so callbacks from the detached player no longer reach this view.
        MoviePlaybackHelper.clearListeners(player);
        try {
            // A failure to detach the surface is ignored so the handoff still completes.
            player.setSurface(null);
        } catch (Exception e) {
            // ignore
        }
        playerState = PlayerState.IDLE;
        targetState = PlayerState.IDLE;
        releaseAudioFocus();
        return player;
    }

    /**
     * Control for the player currently drawing to the surface. The prepared listener calls play()
     * on the old handle and replaces it. VideoTxViewListener clears it when the same control
     * reports being attached.
     */
    public MoviePlayerControl playbackHandle;
    public boolean forceAspectFit;
    /**
     * Holds a queued SurfaceSetupTask runnable, not a TextureView listener. Non-null means a task
     * is already posted, which stops openVideo from posting a second one.
     */
    public Runnable surfaceTextureListener;
    public boolean cachePlayerEnabled = true;

    public void setCachePlayer(boolean value) {
        cachePlayerEnabled = value;
    }

    /**
     * Detaches mediaPlayer and marks the view IDLE at once, but the cache-or-release work runs
     * later through AppContext.post. That work uses state, URI and headers captured now, because
     * openVideo changes them right after calling this. clearSurface also resets targetState and
     * cancels a queued surface setup task.
     */
    public final void releasePlayer(final boolean clearSurface) {
        if (mediaPlayer != null) {
            final MediaPlayer oldPlayer = mediaPlayer;
            mediaPlayer = null;

            final int oldState = playerState;
            final Uri oldUri = videoUri;
            final Map<String, String> oldHeaders = headers;
            final Runnable release = new Runnable() {
                @Override
                public void run() {
                    // Registers releaseListener on the current handle, so playbackHandle is
                    // cleared when that control reports being attached.
                    MoviePlayerControl playbackTarget = playbackHandle;
                    if (playbackTarget != null) {
                        playbackTarget.setListener(releaseListener);
                    }

                    MoviePlayerControl playback = playbackHandle;
                    if (playback == null) {
                        playback = MoviePlaybackHelper.noOpCallback;
                    }
                    // Only players opened without headers are cached, keyed by URI. Players with
                    // headers always go straight to release.
                    if (cachePlayerEnabled && (oldHeaders == null || oldHeaders.isEmpty())) {
                        PlayerCache cache = PlayerCache.instance;
                        final Uri uri = oldUri;

                        PlayerCache.checkMainThread();
                        if (oldPlayer == null) {
                            return;
                        }
                        // One cached player per URI. When the URI is null or already cached, this
                        // player is released below.
                        if (uri != null && !cache.players.containsKey(uri)) {
                            // The view's listeners are cleared so this player's callbacks go only
                            // to the CachedPlayer installed next.
                            MoviePlaybackHelper.clearListeners(oldPlayer);

                            PlayerCache.CachedPlayer cached = new PlayerCache.CachedPlayer(cache, oldPlayer, uri, playback);
                            // Starts at 3 and becomes 2 only for players that had reached PREPARED
                            // or a later state. An exception thrown midway keeps the value reached
                            // so far.
                            int cachedState = 3;
                            try {
                                oldPlayer.setOnPreparedListener(cached);
                                oldPlayer.setOnErrorListener(cached);
                                oldPlayer.setOnCompletionListener(cached);
                                oldPlayer.setOnBufferingUpdateListener(cached);
                                oldPlayer.setVolume(0, 0);

                                // Playing, paused and completed players are rewound and paused,
                                // then fall through to the PREPARED case, so all four are cached
                                // with state 2.
                                switch (oldState) {
                                    case PlayerState.PLAYING:
                                    case PlayerState.PAUSED:
                                    case PlayerState.COMPLETED:
                                        oldPlayer.seekTo(0);
                                        oldPlayer.pause();
                                    case PlayerState.PREPARED:
                                        cachedState = 2;
                                        break;
                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                Logger.log();
                            }
                            cached.state = cachedState;
                            // Depending on what the state maps to, the entry is either released
                            // instead of cached or kept, in which case the playback control is
                            // stopped.
                            if (com.bumptech.glide.g_2.c(cachedState) > 1) {
                                PlayerCache.releasePlayer(cached);
                                cached = null;
                            } else if (playback != null) {
                                playback.stop();
                            } else {
                                try {
                                    oldPlayer.setSurface(null);
                                } catch (Exception e) {
                                    // ignore
                                }
                            }

                            if (cached == null) {
                                return;
                            }
                            // When the cache is full at capacity exactly 1, capacity is raised to
                            // 2 and a CacheTrimTask is posted 300 ms later. Example: size 1,
                            // maxSize 1 gives maxSize 2, the new entry is stored beside the old
                            // one, and trimming runs afterwards.
                            int size = cache.players.size();
                            int maxSize = cache.maxSize;
                            if (size == maxSize && 1 == maxSize) {
                                cache.maxSize = maxSize + 1;
                                AppContext.postDelayed(new CacheTrimTask(cache), 300L);
                            }
                            cache.players.put(cached.uri, cached);
                            return;
                        }
                        // The PREPARING flag tells releaseWith that the player was still preparing
                        // when released.
                        MoviePlaybackHelper
                                .releaseWith(oldPlayer, uri, oldState == PlayerState.PREPARING, playback);
                        return;
                    }
                    MoviePlaybackHelper
                            .releaseWith(oldPlayer, oldUri, oldState == PlayerState.PREPARING, playback);
                }
            };

            AppContext.post(release);

            // Set now, not in the runnable, so isInPlaybackState is already false for every call
            // made before the posted work runs.
            playerState = PlayerState.IDLE;
            releaseAudioFocus();
        }
        if (clearSurface) {
            targetState = PlayerState.IDLE;
            // A queued surface setup task is cancelled so it cannot reopen video after the surface
            // was torn down.
            Runnable pending = surfaceTextureListener;
            if (pending != null) {
                surfaceTextureListener = null;
                removeCallbacks(pending);
            }
        }
    }

    /**
     * Abandons only focus that this view requested, as recorded by audioFocusHeld, so repeated
     * calls do nothing.
     */
    public final void releaseAudioFocus() {
        if (audioFocusHeld) {
            audioFocusHeld = false;
            ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
        }
    }

    /**
     * True when the adopted player is already at the wanted position, so the next prepared or
     * surface-size callback skips one seek. Any explicit seekTo clears it.
     */
    public boolean seekRestored;

    /**
     * Returns without a URI. Without a surface it posts a SurfaceSetupTask, only if the view is
     * attached to a window and no task is queued, and returns; onSurfaceTextureAvailable calls
     * this again later. Otherwise it releases the current player, chooses a new one and begins
     * preparation.
     */
    public final void openVideo() {
        MediaPlayer.OnErrorListener errorListener = this.errorListener;
        if (videoUri == null) {
            return;
        }
        if (surface == null) {
            // wait until the surface becomes available
            if (surfaceTextureListener == null && surface == null && ViewCompat.isAttachedToWindow(this)) {
                post(surfaceTextureListener = new SurfaceSetupTask(this));
            }
            return;
        }

        // The old player is detached first; its cache-or-release work runs later in a posted
        // runnable.
        releasePlayer(false);

        Context context = getContext();

        // Existing focus is abandoned before focus may be requested again, so at most one request
        // is held.
        releaseAudioFocus();
        if (volumeMode == 2) {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                    .requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            audioFocusHeld = true;
        }

        try {
            // Per-open flags are reset here, including cacheRetryCount. The error listener
            // restores the retry count after its own reopen.
            frameNotified = false;
            lastFrameTimeMillis = 0;
            surfaceAttached = false;
            cacheRetryCount = 0;
            seekRestored = false;

            // Only when no player was handed in and there are no headers: a release task pending
            // in FullscreenMovieController is claimed atomically. Its player is adopted if its URI
            // matches, otherwise it is released.
            if (pendingPlayer == null && headers == null) {

                Uri uri = videoUri;
                FullscreenMovieController.ReleaseTask task = FullscreenMovieController.pendingRelease.getAndSet(null);
                MediaPlayer preloaded = null;
                if (task != null) {
                    if (task.uri.equals(uri)) {
                        preloaded = task.player;
                    } else {
                        task.release();
                    }
                }
                pendingPlayer = preloaded;
            }

            if (pendingPlayer != null) {
                // From the code, cacheStatus is 0 only for a brand-new player; any nonzero value
                // means the player came with its data source already set.
                cacheStatus = 2;
                mediaPlayer = pendingPlayer;
                pendingPlayer = null;
                seekRestored = true;

            } else {
                PlayerCache.PlayerHolder holder = null;
                if (headers == null || headers.isEmpty()) {
                    holder = PlayerCache.instance.takePlayer(videoUri);
                }
                if (holder != null) {
                    cacheStatus = holder.state;
                    mediaPlayer = holder.player;

                    audioSessionId = mediaPlayer.getAudioSessionId();
                } else {
                    cacheStatus = 0;
                    mediaPlayer = new MediaPlayer();
                    // Reusing a known session id keeps effects and controllers tied to one session
                    // across players.
                    if (audioSessionId != 0) {
                        mediaPlayer.setAudioSessionId(audioSessionId);
                    } else {
                        audioSessionId = mediaPlayer.getAudioSessionId();
                    }
                }
            }

            // These replace any listeners the previous owner installed, whether a CachedPlayer or
            // a PendingPlayerListener.
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);

            bufferPercentage = 0;
            // The prepared listener compares against this to log prepares slower than 5000 ms.
            startTimeMillis = System.currentTimeMillis();
            boolean silent = silentStart;
            silentStart = false;
            // A reused player keeps its existing data source, so only the volume is chosen here:
            // the system music volume, or mute when muting is requested.
            if (cacheStatus != 0) {
                if (volumeMode != 0 && !silent) {
                    applySystemVolume();
                } else {
                    mediaPlayer.setVolume(0f, 0f);
                }
                final MediaPlayer current = mediaPlayer;

                // The mapped status selects the path. At 0 the player's own prepared callback will
                // arrive. At 1 the player is treated as prepared now. Any other value discards the
                // player and reopens.
                int status = com.bumptech.glide.g_2.c(cacheStatus);
                if (status == 0) {
                    // still preparing, the prepared listener will be called
                } else if (status != 1) {
                    releasePlayer(false);
                    openVideo();
                } else {
                    // Skipped when the adopted player is already at the right position.
                    if (!seekRestored) {
                        mediaPlayer.seekTo(seekPosition);
                    }
                    videoWidth = mediaPlayer.getVideoWidth();
                    videoHeight = mediaPlayer.getVideoHeight();
                    if (videoWidth != 0 && videoHeight != 0) {
                        requestLayout();
                    }
                    // Posted instead of called directly, so openVideo first sets playerState to
                    // PREPARING. The runnable then checks that this player is still current and
                    // still preparing.
                    Runnable prepared = new Runnable() {
                        @Override
                        public void run() {
                            if (playerState == PlayerState.PREPARING && mediaPlayer == current && preparedListener != null) {
                                preparedListener.onPrepared(mediaPlayer);
                            }
                        }
                    };
                    AppContext.post(prepared);
                }
            } else {
                // Fresh player: the data source is set and preparation runs asynchronously, with
                // preparedListener continuing the flow.
                MoviePlaybackHelper.setDataSourceCompat(mediaPlayer, context.getApplicationContext(), videoUri, headers);

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                if (volumeMode == 0 || silent) {
                    mediaPlayer.setVolume(0f, 0f);
                }
                mediaPlayer.prepareAsync();
            }
            // Every branch leaves the view PREPARING, including a reused player, until the
            // prepared callback runs.
            playerState = PlayerState.PREPARING;
            attachController();
            // videoListener is detached on every open and attached again once the first frame is
            // shown.
            MovieInputListener itrv = videoListener;
            if (itrv != null) {
                itrv.detachView();
            }
        } catch (IOException ex) {
            // Failures are reported through errorListener with what = 1,
            // MediaPlayer.MEDIA_ERROR_UNKNOWN, and extra = 0.
            Objects.toString(videoUri);
            Logger.log();
            errorListener.onError(mediaPlayer, 1, 0);
            return;
        } catch (Exception ex) {
            Objects.toString(videoUri);
            Logger.log();
            errorListener.onError(mediaPlayer, 1, 0);
            return;
        }

    }

    /**
     * Created once in the constructor and shared across every player this view opens. Each one
     * checks mp against mediaPlayer where stale callbacks matter.
     */
    public final MediaPlayer.OnVideoSizeChangedListener sizeChangedListener;
    public final MediaPlayer.OnPreparedListener preparedListener;
    public final MediaPlayer.OnCompletionListener completionListener;
    public final MediaPlayer.OnErrorListener errorListener;
    public final MediaPlayer.OnInfoListener infoListener;
    public final MediaPlayer.OnBufferingUpdateListener bufferingListener;
    public final MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    public final VideoTxViewListener releaseListener;

    public VideoTxView(Context context) {
        this(context, null);
    }

    public VideoTxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.sizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (mp == mediaPlayer) {
                    videoWidth = mediaPlayer.getVideoWidth();
                    videoHeight = mediaPlayer.getVideoHeight();
                    if (videoWidth != 0 && videoHeight != 0) {
                        requestLayout();
                    }
                }
            }
        };
        this.preparedListener = new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer mp) {
                // Prepares slower than five seconds are logged with the URI.
                long prepareDuration = System.currentTimeMillis() - startTimeMillis;
                if (prepareDuration > 5000) {
                    Objects.toString(videoUri);
                    Logger.log();
                }
                // The surface is attached once per open. The old playbackHandle gets play() and is
                // replaced by a ReleasableMediaPlayer wrapping the new player.
                if (!surfaceAttached) {
                    if (surface != null) {
                        final MoviePlayerControl oldBinding = playbackHandle;
                        if (oldBinding != null) {
                            playbackHandle = null;
                            oldBinding.play();
                        }
                        MediaPlayer player = mediaPlayer;
                        final Surface surface = VideoTxView.this.surface;
                        player.setSurface(surface);
                        playbackHandle = new MoviePlaybackHelper.ReleasableMediaPlayer(player);
                        surfaceAttached = true;
                    } else {
                        // surface lost
                        Logger.log();
                        // With the surface gone, the view reports an error and then completion
                        // instead of becoming PREPARED.
                        errorListener.onError(mp, 1, 0);
                        completionListener.onCompletion(mp);
                        return;
                    }
                }

                playerState = PlayerState.PREPARED;
                frameNotified = false;
                lastFrameTimeMillis = 0;
                if (mediaController != null) {
                    mediaController.setEnabled(true);
                }
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();

                // A stored seek is applied unless the position was already restored by adoption.
                int seekToPosition = seekPosition;
                if (seekRestored) {
                    seekRestored = false;
                } else if (seekToPosition != 0) {
                    VideoTxView.this.seekTo(seekToPosition);
                }

                // With an unknown size, playback starts only if requested. With a known size, a
                // requested start also shows the controller. A paused player past the start shows
                // the controller persistently, since show(0) has no timeout.
                if (videoWidth == 0 || videoHeight == 0) {
                    if (targetState == PlayerState.PLAYING) {
                        start();
                    }
                } else {
                    if (targetState == PlayerState.PLAYING) {
                        start();
                        if (mediaController != null) {
                            mediaController.show();
                        }
                    } else if (!isPlaying() && (seekToPosition != 0 || getCurrentPosition() > 0)) {
                        if (mediaController != null) {
                            mediaController.show(0);
                        }
                    }
                }
            }
        };
        this.completionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }

                // The resume flag is ignored when the player ended in error.
                boolean resumeOnComplete_ = resumeOnComplete && playerState != PlayerState.ERROR;
                playerState = PlayerState.COMPLETED;
                targetState = PlayerState.COMPLETED;

                MovieInputListener itrv = videoListener;
                // Restarts when resumeOnComplete holds and videoListener is absent or consumeBack
                // returns true. Otherwise the controller is hidden.
                if ((itrv == null || itrv.consumeBack(resumeOnComplete_)) && resumeOnComplete_) {
                    start();
                } else if (mediaController != null) {
                    mediaController.hide();
                }
            }
        };
        this.infoListener = new MediaPlayer.OnInfoListener() {
            @Override
            public final boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (mp != mediaPlayer) {
                    return true;
                }

                // Only the first rendering-start per open calls attachView. frameNotified is
                // shared with onSurfaceTextureUpdated so the listener is told only once.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    MovieInputListener itrv = videoListener;
                    if (itrv != null && !frameNotified) {
                        frameNotified = true;
                        itrv.attachView(VideoTxView.this);
                    }
                }
                return true;
            }
        };
        this.errorListener = new MediaPlayer.OnErrorListener() {
            @Override
            public final boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.log();
                if (mp != mediaPlayer) {
                    return true;
                }

                int state = targetState;
                playerState = PlayerState.ERROR;
                targetState = PlayerState.ERROR;
                if (mediaController != null) {
                    mediaController.hide();
                }

                // One retry only. When a reused player (cacheStatus nonzero) fails while playback
                // was requested, the failure is reported and the view reopens with targetState
                // PLAYING. Example: the first failure at count 0 reopens and sets the count to 1;
                // a second failure sees 1 and falls through.
                if (cacheStatus != 0
                        && mp == mediaPlayer
                        && state == PlayerState.PLAYING && cacheRetryCount < 1) {
                    Logger.reportException(new IllegalStateException("Play by cache failed. status:"
                            + cacheStatus + ", url:" + videoUri
                            + ", error:" + what + ", " + extra));

                    releasePlayer(false);
                    targetState = PlayerState.PLAYING;
                    // openVideo() resets the retry count, so it is restored afterwards
                    int retryCount = cacheRetryCount + 1;
                    // openVideo resets cacheRetryCount to 0, so the incremented value is written
                    // back afterwards.
                    openVideo();
                    cacheRetryCount = retryCount;
                    return true;
                }

                // Otherwise the result comes from videoListener.onScroll. With no listener, false
                // is returned, which makes MediaPlayer call the completion listener.
                if (videoListener != null) {
                    return videoListener.onScroll(what, extra);
                }
                return false;
            }
        };
        this.bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public final void onBufferingUpdate(MediaPlayer mp, int percent) {
                // Stored for getBufferPercentage, which reports it only while a player exists.
                bufferPercentage = percent;
            }
        };

        this.seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // Only listeners of the timed subtype are notified that a seek on the current
                // player finished.
                if (mp == mediaPlayer && videoListener instanceof MovieInputListener.TimedMovieInputListener) {
                    ((MovieInputListener.TimedMovieInputListener) videoListener).onReady();
                }
            }
        };
        // Shared listener handed to each playbackHandle in releasePlayer.
        this.releaseListener = new VideoTxViewListener(this);

        super.setSurfaceTextureListener(new SurfaceTextureListener() {

            @Override
            public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The surface is now available, so any queued setup task is cancelled and
                // openVideo proceeds.
                VideoTxView.this.surface = new Surface(surface);
                Runnable pending = surfaceTextureListener;
                if (pending != null) {
                    surfaceTextureListener = null;
                    removeCallbacks(pending);
                }
                openVideo();
            }

            @Override
            public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                // When playback was requested and the texture now matches the video size, any
                // stored seek is applied, unless skipped after adoption, and the player is
                // started.
                boolean conditionA = targetState == PlayerState.PLAYING;
                boolean conditionB = videoWidth == width && videoHeight == height;
                if (mediaPlayer != null && conditionA && conditionB) {
                    if (seekRestored) {
                        seekRestored = false;
                    } else {
                        int position = seekPosition;
                        if (position != 0) {
                            seekTo(position);
                        }
                    }
                    start();
                }
            }

            @Override
            public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The surface reference is dropped first, then releasePlayer(true) also clears
                // targetState and the queued task. Returning true lets the SurfaceTexture be
                // released.
                VideoTxView.this.surface = null;
                if (mediaController != null) {
                    mediaController.hide();
                }
                releasePlayer(true);
                return true;
            }

            @Override
            public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
                // Fallback first-frame notification for when rendering-start info does not arrive.
                // The first update records a time, and attachView fires once 500 ms have passed.
                // Example: first update at t = 1000; an update at 1400 does nothing; one at 1500
                // fires. cacheStatus 2 fires on the second update.
                if (videoListener == null || frameNotified || !isInPlaybackState()) {
                    return;
                }
                boolean attach;
                if (lastFrameTimeMillis == 0) {
                    lastFrameTimeMillis = System.currentTimeMillis();
                    attach = false;
                } else {
                    attach = System.currentTimeMillis() - lastFrameTimeMillis >= 500;
                }
                if (cacheStatus == 2) {
                    attach = true;
                }
                if (!attach) {
                    return;
                }
                frameNotified = true;
                videoListener.attachView(VideoTxView.this);
            }
        });
        // The view takes no focus, so onKeyDown sees keys only if focus is enabled elsewhere.
        setFocusable(false);
        playerState = PlayerState.IDLE;
        targetState = PlayerState.IDLE;
    }

    public void setForceAspectFit(boolean value) {
        forceAspectFit = value;
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return VideoTxView.class.getName();
    }

    /**
     * Uses default sizes until the video size is known, then keeps the video's aspect ratio.
     * forceAspectFit turns AT_MOST into EXACTLY, so the video is fitted to the full bounds rather
     * than its natural size.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

            if (forceAspectFit) {
                if (widthSpecMode == MeasureSpec.AT_MOST) {
                    widthSpecMode = MeasureSpec.EXACTLY;
                }
                if (heightSpecMode == MeasureSpec.AT_MOST) {
                    heightSpecMode = MeasureSpec.EXACTLY;
                }
            }

            // Fits to width first and snaps to the spec within max(2, 2×scale) px. Example: spec
            // 1080×1920, video 1920×1080: scale 0.5625, height (int)(607.5 + .5) = 608, far from
            // 1920, so the result is 1080×608.
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                float widthScale = (float) widthSpecSize / videoWidth;
                height = (int) (videoHeight * widthScale + .5);
                final float PX_ERROR = 2f;
                // Example: spec 1080×600 with the same video: 608 > 600 + 2, so heightScale is
                // 0.5556, width (int)(1066.7 + .5) = 1067, 13 px off 1080, giving 1067×600.
                if (height > Math.max(PX_ERROR, widthScale * 2f) + (float) heightSpecSize) {
                    // too tall, decrease both width and height
                    float heightScale = (float) heightSpecSize / videoHeight;
                    width = (int) (videoWidth * heightScale + .5);
                    if (Math.abs(width - widthSpecSize) <= Math.max(PX_ERROR, heightScale * 2f)) {
                        width = widthSpecSize;
                    }
                    height = heightSpecSize;
                } else if (Math.abs(height - heightSpecSize) <= Math.max(PX_ERROR, widthScale * 2f)) {
                    height = heightSpecSize;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                width = widthSpecSize;
                // Integer math multiplies before dividing to limit truncation.
                height = videoHeight * widthSpecSize / videoWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // too tall, clamp the height
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                height = heightSpecSize;
                width = videoWidth * heightSpecSize / videoHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // too wide, clamp the width
                    width = widthSpecSize;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                width = videoWidth;
                // The natural size is shrunk to fit AT_MOST bounds while keeping the ratio. The
                // width check runs last and can recompute the height set by the height check.
                height = videoHeight;
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // too tall, decrease both width and height
                    height = heightSpecSize;
                    width = heightSpecSize * videoWidth / videoHeight;
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // too wide, decrease both width and height
                    height = videoHeight * widthSpecSize / videoWidth;
                    width = widthSpecSize;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public final boolean onTrackballEvent(MotionEvent ev) {
        if (mediaController != null && isInPlaybackState()) {
            toggleController();
        }
        return false;
    }

    public int cacheStatus = 0;
    public int cacheRetryCount;
    public boolean surfaceAttached;

    /**
     * Acts on targetState. Idle or error reopens and requests play. Preparing, prepared or paused
     * just starts. Completed does something only with refreshIfNeeded: it rewinds and starts an
     * existing player, or reopens without one.
     */
    public final void resumeOrRestart(boolean refreshIfNeeded) {
        if (this.videoUri == null) {
            return;
        }
        switch (targetState) {
            case PlayerState.IDLE:
            case PlayerState.ERROR:
                openVideo();
                start();
                break;
            case PlayerState.PREPARING:
            case PlayerState.PREPARED:
            case PlayerState.PAUSED:
                start();
                break;
            case PlayerState.COMPLETED:
                if (refreshIfNeeded) {
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(0);
                        start();
                    } else {
                        openVideo();
                    }
                }
            default:
                break;
        }
    }

    /**
     * True for prepared, playing, paused and completed, and only with a player present.
     */
    public final boolean isInPlaybackState() {
        return (mediaPlayer != null && playerState != PlayerState.ERROR && playerState != PlayerState.IDLE && playerState != PlayerState.PREPARING);
    }

    /**
     * Needs a non-null mediaController; every caller checks this first.
     */
    public final void toggleController() {
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            mediaController.show();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (mediaController != null && isInPlaybackState()) {
            toggleController();
        }
        return false;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mediaController == null) {
            return super.onKeyDown(keyCode, event);
        }
        // The listed system keys always go to super, even during playback.
        boolean shouldNotBeExclusive = !(keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE
                || keyCode == KeyEvent.KEYCODE_MENU
                || keyCode == KeyEvent.KEYCODE_CALL
                || keyCode == KeyEvent.KEYCODE_ENDCALL);
        if (isInPlaybackState() && shouldNotBeExclusive) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                    mediaController.show();
                } else {
                    start();
                    mediaController.hide();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                if (!mediaPlayer.isPlaying()) {
                    start();
                    mediaController.hide();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                    mediaController.show();
                }
                return true;
            } else {
                // Any other key toggles the controller and still goes on to super.
                toggleController();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean canPause() {
        return true;
    }

    @Override
    public final boolean canSeekBackward() {
        return true;
    }

    @Override
    public final boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // With no id yet, a throwaway MediaPlayer is created to get one and then released. The id
        // is kept and given to later new players.
        if (audioSessionId == 0) {
            MediaPlayer foo = new MediaPlayer();
            audioSessionId = foo.getAudioSessionId();
            foo.release();
        }
        return audioSessionId;
    }

    @Override
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;

    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        // Outside playback state this reports the stored seek target.
        return seekPosition;
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return mediaPlayer.getDuration();
        }

        // -1 while no prepared player can give a duration.
        return -1;
    }

    @Deprecated
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public final boolean isPlaying() {
        return (isInPlaybackState() && mediaPlayer.isPlaying());
    }

    /**
     * Sets the source and requests playback. The actual start happens once the player is prepared.
     */
    public final void openUriAt(Uri uri, boolean fadeInAudio, int position) {
        videoUri = uri;
        headers = null;
        seekPosition = position;
        resumeOnComplete = fadeInAudio;

        openVideo();

        start();

        requestLayout();
        invalidate();
    }

    /**
     * Any handed-in pending player is released first, so openVideo does not adopt it for this URI.
     */
    public final void openUriWithCache(boolean fadeInAudio, Uri uri) {
        if (pendingPlayer != null) {
            MoviePlaybackHelper.release(pendingPlayer, videoUri);
            pendingPlayer = null;
        }
        openUriAt(uri, fadeInAudio, 0);
    }

    @Override
    public final void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playerState = PlayerState.PAUSED;
        }
        // Set even before preparation, so the prepared listener will not auto-start.
        targetState = PlayerState.PAUSED;
    }

    @Override
    public final void seekTo(int msec) {
        // Any explicit seek cancels the skip left by adoption.
        seekRestored = false;
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekPosition = 0;
        } else {
            seekPosition = msec;
        }
    }

    @Override
    public final void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            playerState = PlayerState.PLAYING;
        }
        targetState = PlayerState.PLAYING;
    }

    /**
     * Copies the stream's relative volume onto the player. Example: level 7 of max 15 gives 0.4667
     * on both channels.
     */
    @SuppressWarnings("deprecation")
    public final void applySystemVolume() {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        float value = ((float) current) / max;
        mediaPlayer.setVolume(value, value);
    }

    public MovieInputListener videoListener;

    /**
     * Makes attachView fire at most once per open. Reset in openVideo and in the prepared
     * listener.
     */
    public boolean frameNotified;

    /**
     * Zero means no texture update has been timed yet for this open.
     */
    public long lastFrameTimeMillis;

    public void setVideoListener(MovieInputListener listener) {
        videoListener = listener;
    }

    public long startTimeMillis;

    public boolean resumeOnComplete;

    public boolean audioFocusHeld;
}
