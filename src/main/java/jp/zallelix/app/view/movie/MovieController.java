/*
 * Drives one movie's playback UI over a MoviePlayerView and a VideoTxView, with subclasses
 * supplying the activity, page URI, panel id and the exit, back, rotation and full-screen rules.
 * attach binds the views and picks the starting mute state. attachView then reads the duration and
 * creates the playback reporter, seek timer, orientation tracker and volume observer, and detach
 * cancels all of these and nulls the views. state and mutedByUser carry a seek's pause from seekTo
 * to onReady and resume. tracking gates the view and hide reports and the reporter's play events.
 */
package jp.zallelix.app.view.movie;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import app.header.ViewFader;
import app.movie.control.DelayedCallbackTask;
import app.action.ProgressTask;
import app.view.BehaviorTracker;
import app.view.PlayerTask;
import app.view.UrlCodec;
import app.view.ViewUtils;

import app.log.Logger;
import app.task.Cancellable;
import jp.zallelix.app.R;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodeData;
import jp.zallelix.app.data.NodeMovie;
import jp.zallelix.app.data.NodeSize;
import jp.zallelix.app.data.SessionManager;

public abstract class MovieController implements MovieInputListener, MovieInputListener.TimedMovieInputListener, Cancellable {

    /**
     * Reporter for the current run. It is created lazily in attachView and dropped by consumeBack
     * and detach, so a later attachView builds a new one.
     */
    public MoviePlaybackHelper playerHolder;
    /**
     * Shared timer for ProgressCheckTask and the SeekBackTask it schedules. It is final, so detach
     * only cancels it.
     */
    public final PlayerTask hideTimer = new PlayerTask();

    public MoviePlayerView view;
    /**
     * Holds STATE_PLAYING, STATE_SEEKING or STATE_PAUSE_BACK. seekTo moves PLAYING to SEEKING, and
     * onReady always puts it back to PLAYING.
     */
    public int state = STATE_PLAYING;

    public VolumeChangeObserver volumeObserver;

    /**
     * True between startTracking and stopTracking. attachView reads it to report play for a holder
     * created after tracking had already started.
     */
    public boolean tracking;

    public OrientationTracker orientationTracker;

    public VideoTxView videoView;
    public PlayerTask seekTimer;

    public final NodeAction action;
    public final Uri movieUri;
    public final NodeData nodeData;
    public final Integer position;
    /**
     * Video length in ms, read in attachView. It sizes the seek bar, the maximum time text and the
     * progress display.
     */
    public int duration;
    public final NodeMovie movie;

    /**
     * Computed in the constructor and only applied in attach through setFullScreenVisibility.
     */
    public boolean fullScreenVisible;
    /**
     * Set when seekTo paused a playing video. resume clears it and restarts the player, and
     * onReady skips resuming while it is set on an attached controller.
     */
    public boolean mutedByUser;

    /**
     * seekTo ignores every call while this is false, and onReady only honours mutedByUser when it
     * is true.
     */
    public boolean attached;

    public MovieController(NodeData nodeData, NodeAction action, Integer position) {
        // Requires nodeData.movie to be non-null, because full_url is read before any check.
        this.movieUri = Uri.parse(nodeData.movie.full_url);
        this.nodeData = nodeData;
        this.position = position;
        this.action = action;
        this.movie = nodeData.movie;

        this.fullScreenVisible = true;
        final NodeMovie movie = this.movie;

        // A "tilt" movie never shows the full-screen button. Otherwise the button is hidden only
        // for a narrow full_size, and a null full_size keeps it. Example: 1080x1920 gives 0.5625 <
        // 0.95, so hidden; 1920x1080 gives 1.78, so shown.
        if ("tilt".equals(movie.angle)) {
            this.fullScreenVisible = false;
        } else {
            final NodeSize fullSize = movie.full_size;
            if (fullSize == null) {
                return;
            }
            if (!fullSize.isEmpty() && ((float)fullSize.width / fullSize.height) < (0.95f)) {
                this.fullScreenVisible = false;
            }
        }
    }

    /**
     * When true, attachView skips the initial 1400 ms showing of the controls.
     */
    public abstract boolean isPreExpanded();

    public void attach(MoviePlayerView view, VideoTxView videoView) {
        this.view = view;
        this.videoView = videoView;
        final NodeAction action = this.action;
        boolean muted = false;
        // With no action, the next button goes through animateDefault, the same branch
        // updateNextButton takes for a null action.
        if (action == null) {
            view.nextAnimator.animateDefault(null, false);
        }
        final String nextButtonText = movie.next_button_text;
        // Uses the movie's own next_button_text unless it is null or empty; otherwise it uses the
        // movie_next_button string resource.
        final String text = UrlCodec.isNullOrEmpty(nextButtonText)
                ? view.getResources().getString(R.string.movie_next_button) : nextButtonText;
        this.view.setNextButtonText(text);
        this.view.setFullScreenVisibility(fullScreenVisible);
        this.view.updatePlayButtons(true);
        final Activity activity = getActivity();
        if (activity != null) {
            // A value stored in SessionManager.instance.isFirstRun by an earlier setMuted(...,
            // false) takes priority over the audio probe below. Without an activity the movie
            // starts unmuted.
            final Boolean savedMuted = SessionManager.instance.isFirstRun;
            if (savedMuted != null) {
                muted = savedMuted;
            } else {
                // Start muted when the music volume is off or the ringer is silent / vibrating
                try {
                    // If getSystemService or the AudioManager calls throw, the catch leaves muted
                    // at false.
                    final AudioManager audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
                        final int ringerMode = audioManager.getRingerMode();
                        if (ringerMode == AudioManager.RINGER_MODE_SILENT
                                || ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                            muted = true;
                        }
                    } else {
                        muted = true;
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        this.view.updateMuteButtons(muted);
        // byUser is true here, so the probed value is applied to the player but not written back
        // to SessionManager.
        setMuted(muted, true);
    }

    @Override
    public void attachView(VideoTxView view) {
        final MoviePlayerView playerView = this.view;
        // Does nothing until attach has supplied the player view.
        if (playerView == null) {
            return;
        }
        if (playerHolder == null) {
            // Created once per controller; consumeBack and detach null it so a later attach
            // builds a fresh one.
            playerHolder = new MoviePlaybackHelper(videoView.getMediaPlayer(), this.nodeData, true, getPageUri(), getPanelComponentId());
        }
        // Covers startTracking having run while there was no holder, or no playable video, to
        // report play on.
        if (tracking) {
            playerHolder.play();
        }
        final boolean active = this.canTransition();
        final ViewFader progressAnimator;
        if ((progressAnimator = playerView.progressAnimator) != null) {
            progressAnimator.animateDefault(null, active);
        }

        final VideoTxView videoView = this.videoView;
        int duration = videoView.getDuration();
        this.duration = duration;

        playerView.seekBar.setMax(duration);
        ViewUtils.setTextIfChanged(playerView.maxTimeText, MoviePlayerView.formatTime(duration, duration));
        this.view.updateProgress(this.duration);
        final android.util.DisplayMetrics metrics = AppContext.displayMetrics(playerView.getContext());
        final int maxDimen = Math.max(metrics.widthPixels, metrics.heightPixels);
        // Example: a 120000 ms video on a screen whose long side is 1920 px gives 62 ms per pixel,
        // raised to 200; a 1200000 ms video gives 625, lowered to 500.
        duration /= maxDimen; // = time per pixel
        duration = Math.max(Math.min(duration, 500), 200); // clamped to 200..500
        // Any earlier seek timer is cancelled first, so one controller keeps at most one
        // DelayedCallbackTask chain.
        PlayerTask timer = seekTimer;
        if (timer != null) {
            seekTimer = null;
            timer.cancel();
        }
        timer = new PlayerTask();
        seekTimer = timer;
        timer.schedule(duration, new DelayedCallbackTask(this, timer, duration));

        if (!isPreExpanded()) {
            showControls(1400);
        }

        // The tracker and the observer are each made once per attach cycle and only when an
        // activity exists. detach cancels and nulls them, so the next attachView makes new ones.
        OrientationTracker tracker = this.orientationTracker;
        if (tracker == null) {
            final Activity activity = this.getActivity();
            if (activity != null) {
                tracker = new OrientationTracker(activity);
                this.orientationTracker = tracker;
                tracker.enable();
            }
        }

        VolumeChangeObserver observer = this.volumeObserver;
        if (observer == null) {
            final Activity activity = this.getActivity();
            if (activity != null) {
                observer = new VolumeChangeObserver();
                this.volumeObserver = observer;
                observer.register(activity);
            }
        }
        // Starts the stall watch half a second in. scheduleProgressCheck does nothing unless the
        // video is already playing.
        this.scheduleProgressCheck(500);
    }

    @Override
    public final boolean consumeBack(boolean byUser) {
        if (view != null) {
            videoView.pause();
        }
        // setActive(false) reports any running play as stopped before the holder is dropped.
        final MoviePlaybackHelper playerHolder = this.playerHolder;
        if (playerHolder != null) {
            playerHolder.setActive(false);
            this.playerHolder = null;
        }
        // The subclass's handleBack gets the first say. When it returns false, the controller
        // exits with animation.
        if (!handleBack()) {
            exit(true);
        }
        return false; // never consume
    }

    /**
     * Values of state. STATE_PAUSE_BACK is only read, in onReady.
     */
    private static final int STATE_PLAYING = 0;
    private static final int STATE_SEEKING = 1;
    private static final int STATE_PAUSE_BACK = 2;

    @Override
    public final void onReady() {
        // Read before the reset to PLAYING, so only a controller in STATE_PAUSE_BACK refreshes the
        // progress display in resume.
        final boolean resume = this.state == STATE_PAUSE_BACK;
        this.state = MovieController.STATE_PLAYING;
        // While attached and held paused by seekTo, readiness alone does not restart playback.
        if (attached && this.mutedByUser) {
            return;
        }
        resume(resume);
    }

    @Override
    public final boolean onScroll(int extra, int what) {
        // A message is shown only when canTransition allows it. The exit and the true result
        // happen in every case.
        if (canTransition()) {
            int strId = R.string.movie_toast_error_unknown;
            final Context context = view.getContext();
            // With extra 1 and what -1004 or -110, the network message replaces the generic one
            // only when AppContext reports no connection.
            if (extra == 1 && (what == -1004 || what == -110)) {
                if (!AppContext.network(context).isConnected()) {
                    strId = R.string.movie_toast_error_network;
                }
            }
            new ProgressTask(getActivity(), strId).execute(null);
        }
        exit(true);
        return true;
    }

    public void onVideoSize(int width, int height) {
    }

    @Override
    public final void detachView() {
    }

    /* UI */

    public abstract boolean isPlayingVideo();

    /**
     * Gates attachView's progress animation, onScroll's message, seekTo, resume and setMuted.
     */
    public abstract boolean canTransition();

    public abstract Activity getActivity();

    public abstract boolean exit(boolean animated);

    public abstract boolean handleBack();

    @Override
    public final void cancel() {
        // Cancelling is an animated exit, the same path consumeBack and onScroll fall back to.
        exit(true);
    }

    public final void detach() {
        final MoviePlaybackHelper playerHolder;
        // The holder is released, reporting any running play as stopped, and nulled before
        // stopTracking. stopTracking then only sends the hide report.
        if ((playerHolder = this.playerHolder) != null) {
            this.playerHolder = null;
            playerHolder.release();
        }

        this.stopTracking();

        PlayerTask timer = this.seekTimer;
        if (timer != null) {
            this.seekTimer = null;
            timer.cancel();
        }

        OrientationTracker tracker = this.orientationTracker;
        if (tracker != null) {
            this.orientationTracker = null;
            tracker.cancel();
        }
        VolumeChangeObserver observer = this.volumeObserver;
        if (observer != null) {
            this.volumeObserver = null;
            observer.cancel();
        }

        this.hideTimer.cancel();

        // Nulling the views makes isVideoReady false and scheduleProgressCheck a no-op. Methods
        // that read view without a check, such as showControls, need a new attach after this.
        this.view = null;
        this.videoView = null;
    }

    public final void resume(boolean refreshProgress) {
        // Needs a playable video and canTransition. Otherwise neither the progress refresh nor the
        // restart happens.
        if (!this.isVideoReady() || !this.canTransition()) {
            return;
        }
        if (refreshProgress) {
            view.updateProgress(this.duration);
        }
        // mutedByUser is only set by seekTo when it paused a playing video, so this restarts
        // exactly such a pause.
        if (this.mutedByUser) {
            this.mutedByUser = false;
            final VideoTxView videoView = this.videoView;
            // The player is restarted, and the stall watch rescheduled, only when playerState is
            // 4. In other states the flag is just cleared.
            final boolean wasPaused = videoView.playerState == 4;
            if (wasPaused) {
                videoView.resumeOrRestart(false);
                scheduleProgressCheck(500);
            }
        }
    }

    public final void seekTo(int position) {
        // Ignored until attached, and also while the video is not ready or canTransition is false.
        if (!attached) {
            return;
        }
        if (canTransition() && isVideoReady()) {
            final int previousState = this.state;
            // Only PLAYING becomes SEEKING. Other states are kept, and the catch restores the
            // previous one on any failure.
            if (previousState == STATE_PLAYING) {
                this.state = STATE_SEEKING;
            }
            try {
                // Pauses only a video that is playing and not already held by an earlier seek.
                // Repeated seeks during one drag therefore pause once, and resume restarts once.
                if (!mutedByUser && videoView.isPlaying()) {
                    videoView.pause();
                    mutedByUser = true;
                }
                videoView.seekTo(position);
                final MoviePlayerView view = this.view;
                final int duration = this.duration;
                ViewUtils.setTextIfChanged(view.currentTimeText, MoviePlayerView.formatTime(position, duration));
                // A header state of 3 or more only restarts the 3000 ms hide timers. States 1 and
                // 2 (or negative ones) set the bars shown first. State 0 aborts through the catch,
                // with the state restored.
                final int headerState = this.view.headerAnimator.state;
                if (headerState == 0) {
                    throw new NullPointerException();
                }
                if (headerState - 1 >= 2) {
                    showControlsDefault();
                } else {
                    showControls(3000);
                }
            } catch (Exception e) {
                this.state = previousState;
            }
        }
    }

    public final void showControlsFor(int duration) {
        view.headerAnimator.startDelayedTimer(duration);
        view.footerAnimator.startDelayedTimer(duration);
        // The next button joins the hide timers only when there is an action and canShowFullScreen
        // is false.
        if (MovieController.this.action != null && !this.canShowFullScreen()) {
            view.nextAnimator.startDelayedTimer(duration);
        }
    }

    /**
     * When true, showControlsFor leaves the next button's timer alone.
     */
    public abstract boolean canShowFullScreen();

    public final void setMuted(boolean muted, boolean byUser) {
        // Nothing changes, neither player nor buttons, unless canTransition allows it.
        if (!canTransition()) {
            return;
        }
        // Only calls with byUser false save the choice in SessionManager. attach passes true, and
        // the volume observer passes false.
        if (!byUser) {
            getActivity();
            SessionManager.instance.isFirstRun = muted;
        }
        final VideoTxView videoView = this.videoView;
        // With volumeMode 0 the player volume is left alone, and only the buttons and the
        // controls' timers change.
        if (videoView.volumeMode != 0) {
            final MediaPlayer mediaPlayer = videoView.mediaPlayer;
            if (mediaPlayer == null) {
                // The player is not created yet, so the mute waits in silentStart.
                videoView.silentStart = muted;
            } else if (muted) {
                // Muting sets both channels to zero. Unmuting goes through applySystemVolume
                // instead of a fixed level.
                mediaPlayer.setVolume(.0f, .0f);
            } else {
                videoView.applySystemVolume();
            }
        }
        view.updateMuteButtons(muted);
        // Any mute change also shows the controls for 3000 ms.
        showControlsDefault();
    }

    /* Control state / show / hide */

    public final void showControlsDefault() {
        showControlsFor(3000);
    }

    public final void showControls(int duration) {
        view.headerAnimator.setShown(null, true);
        view.footerAnimator.setShown(null, true);
        if (MovieController.this.action != null) {
            this.view.nextAnimator.setShown(null, true);
        }
        // A duration of 0 or less leaves the bars shown with no hide timers started.
        if (duration > 0) {
            showControlsFor(duration);
        }
    }

    public abstract int getPanelComponentId();

    /* State */

    public final void startTracking() {
        if (this.tracking) {
            return;
        }
        this.tracking = true;
        reportStart();
        final MoviePlaybackHelper playerHolder;
        // Play is reported only if a holder exists and the video can play now. Otherwise
        // attachView reports it later because tracking is set.
        if ((playerHolder = this.playerHolder) != null && this.videoView.isInPlaybackState()) {
            playerHolder.play();
        }
    }

    public void reportStart() {
        final BehaviorTracker tracker = BehaviorTracker.getInstance();
        tracker.trackView(getPageUri(), this.nodeData, this.position, getPanelComponentId());
    }

    public abstract String getPageUri();

    /**
     * False before attach and after detach, since videoView is null then.
     */
    public boolean isVideoReady() {
        final VideoTxView videoView = this.videoView;
        return videoView != null && videoView.isInPlaybackState();
    }

    public final void stopTracking() {
        if (!this.tracking) {
            return;
        }
        this.tracking = false;
        reportStop();
        final MoviePlaybackHelper playerHolder;
        if ((playerHolder = this.playerHolder) != null) {
            playerHolder.release();
        }
    }

    public void reportStop() {
        final BehaviorTracker tracker = BehaviorTracker.getInstance();
        tracker.trackHide(getPageUri(), this.nodeData, this.position, getPanelComponentId());
    }

    /**
     * With an action, the next button is set to not shown through setShown. Without one, it goes
     * through animateDefault as in attach.
     */
    public final void updateNextButton() {
        if (this.action != null) {
            this.view.nextAnimator.setShown(null, false);
        } else {
            this.view.nextAnimator.animateDefault(null, false);
        }
    }

    public final void scheduleProgressCheck(int duration) {
        final VideoTxView videoView = this.videoView;
        if (videoView == null || !videoView.isPlaying()) {
            return;
        }
        // Skips scheduling when the position cannot be read or is negative, which ends the stall
        // watch until something calls this again.
        int pos = -1;
        try {
            pos = videoView.getCurrentPosition();
        } catch (Exception e) {
            // ignore
        }
        if (pos < 0) {
            return;
        }
        // The check carries the position seen now and the interval, so ProgressCheckTask can
        // compare them after the delay.
        hideTimer.schedule(duration, new ProgressCheckTask(this, pos, duration));
    }

    public abstract void enterLandscape();

    public abstract void enterReverseLandscape();

    public abstract void onClose();

    /**
     * Receives a Surface.ROTATION_* value chosen by OrientationTracker.
     */
    public abstract void onRotation(int orientation);

    /**
     * Turns sensor angles into onRotation calls, with two filters against jitter: a minimum angle
     * change since the last accepted reading, and a band around the sector of the display's
     * current rotation.
     */
    public final class OrientationTracker extends OrientationEventListener implements Cancellable {
        public final Activity activity;
        public int lastOrientation;
        public int threshold;

        public OrientationTracker(Activity activity) {
            super(activity);
            this.activity = activity;
            // lastOrientation starts at ORIENTATION_UNKNOWN (-1), so the first real reading is
            // only stored.
            lastOrientation = -1;
            threshold = 5;
        }

        @Override
        public final void cancel() {
            try {
                disable();
            } catch (Exception e) {
                Logger.logError();
            }
        }

        @Override
        public final void onOrientationChanged(int orientation) {
            // A tracker that detach or a newer attachView has replaced disables itself on its next
            // event.
            if (orientationTracker != this) {
                cancel();
                return;
            }
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                return;
            }
            final int lastOrientation = this.lastOrientation;
            // After the first reading the threshold is 30 degrees, so the first accepted change
            // must be larger. Later ones need only 5.
            if (lastOrientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                this.lastOrientation = orientation;
                threshold = 30;
                return;
            }
            int diff = orientation - lastOrientation;
            final int absDiff = Math.abs(diff);
            // Wraps the change into the shortest turn. Example: from 350 to 10 gives -340,
            // corrected to +20.
            if (absDiff > 180) {
                diff = (diff > 0) ? (diff - 360) : (360 + diff);
            }
            // Small changes return without updating lastOrientation, so slow drift adds up until
            // it passes the threshold.
            if (Math.abs(diff) < threshold) {
                return;
            }
            threshold = 5;
            this.lastOrientation = orientation;
            final int rotation = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getRotation();
            // Each band is the sector that maps to the current display rotation, widened by 15
            // degrees on each side. Example: at ROTATION_0, readings from 300 to 360 and 0 to 60
            // are ignored, so 50 does nothing and 70 triggers. Unknown rotations never trigger.
            switch (rotation) {
                case Surface.ROTATION_90: {
                    if (orientation > 210 && orientation < 330) {
                        return;
                    }
                    break;
                }
                case Surface.ROTATION_180: {
                    if (orientation > 120 && orientation < 240) {
                        return;
                    }
                    break;
                }
                case Surface.ROTATION_270: {
                    if (orientation > 30 && orientation < 150) {
                        return;
                    }
                    break;
                }
                case Surface.ROTATION_0: {
                    if (orientation < 60 || orientation > 300) {
                        return;
                    }
                    break;
                }
                default: {
                    return;
                }
            }
            // Sectors of 90 degrees centred on 0, 90, 180 and 270. Example: 100 degrees gives
            // ROTATION_270, and 330 gives ROTATION_0.
            if (orientation < 45) {
                MovieController.this.onRotation(Surface.ROTATION_0);
            } else if (orientation < 135) {
                MovieController.this.onRotation(Surface.ROTATION_270);
            } else if (orientation < 225) {
                MovieController.this.onRotation(Surface.ROTATION_180);
            } else if (orientation < 315) {
                MovieController.this.onRotation(Surface.ROTATION_90);
            } else {
                MovieController.this.onRotation(Surface.ROTATION_0);
            }
        }
    }

    /**
     * Watches system settings changes and reacts only when the music stream volume actually
     * changed. Volume dropping to 0 shows the muted buttons, and volume rising while muteOffButton
     * is visible unmutes.
     */
    public final class VolumeChangeObserver extends ContentObserver implements Cancellable {
        public int lastVolume;
        public ContentResolver resolver;
        public AudioManager audioManager;

        public VolumeChangeObserver() {
            // Change callbacks are delivered on AppContext.handler.
            super(AppContext.handler);
        }

        @Override
        public final void cancel() {
            final ContentResolver resolver;
            // Safe to call repeatedly, because only the first call after register unregisters.
            if ((resolver = this.resolver) == null) {
                return;
            }
            this.resolver = null;
            this.audioManager = null;
            resolver.unregisterContentObserver(this);
        }

        final void register(Context context) {
            // A second register while registered is ignored, and an observer without an
            // AudioManager stays unregistered.
            if (resolver != null) {
                return;
            }
            final AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) {
                return;
            }
            lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            this.audioManager = audioManager;
            resolver = context.getContentResolver();
            // Watches every descendant of the system settings URI, so changes unrelated to volume
            // also arrive and are filtered by the volume comparison.
            resolver.registerContentObserver(Settings.System.CONTENT_URI, true, this);
        }

        @Override
        public final void onChange(boolean selfChange) {
            if (resolver == null) {
                return;
            }
            final int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // lastVolume is updated even when the video is not ready, so a change seen then is not
            // acted on later.
            if (volume == lastVolume) {
                return;
            }
            lastVolume = volume;
            // Button and mute changes need a playable video, since view is read below.
            if (!isVideoReady()) {
                return;
            }
            if (volume <= 0) {
                final boolean unmuteShown = view.muteOffButton.getVisibility() == View.VISIBLE;
                if (!unmuteShown) {
                    view.updateMuteButtons(true);
                }
            } else {
                // Unmuting here passes byUser false, so the unmuted state is also stored in
                // SessionManager.
                if (view.muteOffButton.getVisibility() == View.VISIBLE) {
                    setMuted(false, false);
                }
            }
        }
    }
}
