/*
 * Plays the video of a list item automatically, choosing among registered targets the one that is
 * visible enough, and handing it to one shared player. Containers register VideoTarget records; on
 * scroll settle, fling, reset, start, resume, network and click events the behavior measures
 * visible targets and passes the winner to VideoPlaybackController. That controller owns a single
 * VideoTxView, moves it into the chosen target's container, tracks progress in its State
 * constants, and tears down through a stored finish runnable that runs at once or after a short
 * fade. VideoPlaybackBinder lends a target's player to an outside touch target through a
 * MovieLoader transition, leaving the controller CANCELED until the movie comes back.
 * CrossfadeAnimator swaps a target's control and media views, and every delayed callback checks
 * the current state or identity again before acting.
 */
package app.header;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.AppRecyclerViewBase;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.channel.ui.NodeViewHost;
import app.channel.ui.VideoSpec;
import app.fragment.ManagedFragment;
import app.log.Logger;
import app.movie.control.InlineMovieController;
import app.movie.control.ListenerAdapter;
import jp.zallelix.app.view.movie.MoviePlaybackHelper;
import app.ui.ConfirmDialogFragment.FragmentDialogBuilder;
import app.ui.ConfirmDialogFragment.DialogRequestTarget;
import app.task.Cancellable;
import app.view.UrlCodec;
import app.view.ViewUtils;
import jp.zallelix.app.R;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.NodeData;
import jp.zallelix.app.data.NodeMovie;
import jp.zallelix.app.data.NodeSize;
import jp.zallelix.app.view.CanvasDrawListener;
import jp.zallelix.app.view.movie.MovieInputListener;
import jp.zallelix.app.view.movie.PlaybackEndCallback;
import jp.zallelix.app.view.movie.VideoTxTransition;
import jp.zallelix.app.view.movie.VideoTxView;

/**
 * Base behavior that automatically plays the video of the list item
 * that is visible enough on screen.
 */
public abstract class VideoAutoplayBehavior extends AutoHideController {
    /**
     * List view taken from the holder; its location and height define the visible window, and its
     * context builds both the player view and the caution dialog check.
     */
    @NonNull
    public final View anchorView;

    /** Map from container view to list of video targets for that view. */
    public final HashMap<View, List<VideoTarget>> playerTargets = new HashMap<>();
    /** Video playback controller. */
    public final VideoPlaybackController videoController;
    /** Scratch list for candidate selection, reused to avoid allocation. */
    public final ArrayList<VideoTarget> candidates = new ArrayList<>();

    /**
     * Copied into the inherited restartDelay field by the constructor.
     */
    private static final int AUTO_PLAY_DELAY = 1000;

    /**
     * Wires the behavior to the holder's list view and creates the one playback controller that
     * all targets of this behavior share.
     */
    public VideoAutoplayBehavior(@NonNull RecyclerHost holder) {
        super(holder, 1, 400);
        restartDelay = AUTO_PLAY_DELAY;
        anchorView = holder.getListView();
        // Must come after anchorView is set, because the controller's player view is built from
        // the list view's context.
        videoController = new VideoPlaybackController(this, anchorView.getContext());
    }

    /**
     * Registers a video target for playback management.
     *
     * @param containerView view that contains the video
     * @param videoSpec     target specification; must have a media control view unless auto-played
     */
    public final void registerTarget(View containerView, VideoSpec videoSpec) {
        // Prepare target
        if (!videoSpec.autoPlay && videoSpec.mediaControlView == null) {
            // A target that is not auto-played can only start from a click, so without a control
            // view it could never play.
            throw new IllegalStateException("Play by user but no play control");
        }

        // Register target
        HashMap<View, List<VideoTarget>> playerTargets = this.playerTargets;
        // Several targets may share one container view, so each container maps to a list.
        List<VideoTarget> targetList;
        targetList = playerTargets.get(containerView);
        if (targetList == null) {
            // The list is created with capacity one on the first registration for this container.
            targetList = new ArrayList<>(1);
            playerTargets.put(containerView, targetList);
        }
        // Duplicates are not checked; since the VideoTarget constructor installs the click
        // listener, a later target for the same control view takes over that view's clicks.
        targetList.add(new VideoTarget(this, videoSpec));
    }

    /**
     * Per-item playback record: options copied from the spec, geometry written by
     * measureVisibility on each selection pass, a small state machine moved by clicks and by the
     * controller's attachView and detachView callbacks, and the binder that currently lends its
     * player, if any.
     */
    public static final class VideoTarget implements View.OnClickListener {
        /** Initial/stopped state. */
        static final int STATE_STOPPED = 0;
        /** Preparation is waiting. */
        static final int STATE_PENDING = 1;
        /** Prepared, control view shown again. */
        static final int STATE_PAUSED_FOR_DETACH = 2;
        /** Playing. */
        static final int STATE_PLAYING = 3;

        /** Offset of the larger bound among the measured ones, during measurement. */
        public int alignOffset;
        /** {@code true} if the long movie caution was accepted. */
        public boolean longCautionShown;
        /** Caution dialog request waiting for an answer. */
        public DialogRequestTarget longCautionListener;
        /** Binder for playback. */
        public VideoPlaybackBinder binder;
        /** Movie kept for the current playback. */
        public MoviePlaybackHelper loadedMovie;
        /** Visible top Y position of the video item view, during measurement. */
        public int visibleTop;
        /** Video item view height, during measurement. */
        public int viewHeight;
        /** Visible height of the video item view, during measurement. */
        public int visibleHeight;
        /** Current state, one of STATE_* constants. */
        public int state = STATE_STOPPED;
        /** Behavior owner. */
        public final VideoAutoplayBehavior behavior;
        /** Movie source URI. */
        public final Uri movieUri;
        /** Media attachment view (output). */
        public final FrameLayout container;
        /** Whether to start playback on scrolling. */
        public final boolean autoPlay;
        /** Play by looping. */
        public final boolean looping;
        /** Play by muting. */
        public final boolean muted;
        /** Article data for movie source. */
        public final NodeData articleData;
        /** Movie title. */
        public final String title;
        /** Uses the full-size movie of the article. */
        public final boolean fullSize;
        /** Click listener target view. */
        public final View clickView;
        /** Overlay animator for media control. */
        public final CrossfadeAnimator overlayAnimator;

        /**
         * Copies the spec, hides the output container until the controller attaches the player,
         * and starts the overlay with the control view shown and the media view hidden.
         */
        public VideoTarget(VideoAutoplayBehavior behavior, VideoSpec spec) {
            this.behavior = behavior;
            movieUri = spec.movieUri;
            container = spec.container;
            autoPlay = spec.autoPlay;
            looping = spec.looping;
            muted = spec.muted;
            articleData = spec.articleData;
            title = spec.movieTitle;
            fullSize = spec.fullSize;
            clickView = spec.mediaControlView;
            // The container stays invisible until attachVideoView makes it visible for playback.
            ViewUtils.setVisibilityIfChanged(container, View.INVISIBLE);
            // Create crossfade animator for movie control
            final View secondaryView = spec.mediaView;
            // An overlay animator exists only when at least one of the two views is given; every
            // later overlay call checks for null and skips when there is none.
            if (clickView == null && secondaryView == null) {
                overlayAnimator = null;
            } else {
                (overlayAnimator = new CrossfadeAnimator(clickView, secondaryView)).crossfadeToPrimary(true);
            }
            // Install movie control listener
            if (clickView != null) {
                // Clicks on the control view start playback through onClick; a target that is only
                // auto-played has no control view and gets no listener.
                clickView.setOnClickListener(this);
                ViewUtils.setVisibilityIfChanged(clickView, View.VISIBLE);
            }
        }

        /**
         * Returns to STATE_STOPPED from any other state and restores the control overlay: faded in
         * when showPrimary is set, otherwise switched at once.
         */
        public final void stopIfPlaying(boolean showPrimary) {
            // STATE_PENDING is the lowest active state, so only an already stopped target returns
            // early and keeps its overlay as it is.
            if (state < STATE_PENDING) {
                return;
            }
            state = STATE_STOPPED;

            CrossfadeAnimator overlayAnimator = this.overlayAnimator;
            if (overlayAnimator == null) {
                return;
            }
            if (showPrimary) {
                overlayAnimator.crossfadeToPrimary(false);
            } else if (overlayAnimator.animState != CrossfadeAnimator.ANIM_CROSSFADE_TO_PRIMARY) {
                overlayAnimator.crossfadeToPrimary(true);
            }
        }

        /**
         * Decides from the numbers stored by measureVisibility, so that method must run first.
         * Example with viewHeight 500: for selection the threshold is 150, so 160 visible passes;
         * for alignment with a window of 800 the threshold is min(500, 800) = 500, so the whole
         * view must show.
         */
        public final boolean isVisibleEnough(boolean forAlign) {
            final int visibleHeight = this.visibleHeight;
            // measureVisibility can produce zero or a negative height when the view lies wholly
            // outside the window.
            if (visibleHeight <= 0) {
                // Nothing to show
                return false;
            }

            final float minVisibleHeight;
            if (forAlign) {
                // The item must be either fully visible or, when taller than the window, fill the
                // whole window.
                minVisibleHeight = Math.min(viewHeight, alignOffset);
            } else {
                // Thirty percent of the item height is enough for it to be chosen or kept.
                minVisibleHeight = viewHeight * 0.3f;
            }
            return visibleHeight >= minVisibleHeight;
        }

        /**
         * Detaches the current binder, if any, and leaves the target with none.
         */
        public final void cancelBinding() {
            VideoPlaybackBinder binder = this.binder;
            if (binder == null) {
                return;
            }
            // Marking the binder canceled first makes its own canHandle, refresh and
            // cancelPlayback return early from now on.
            binder.bindState = VideoPlaybackBinder.STATE_CANCELED;
            // Passing true also finishes a running loader and restores the container's alpha and
            // draw listener.
            binder.releaseResources(true);
            Cancellable drawAnimation = binder.drawAnimation;
            if (drawAnimation != null) {
                // The field is cleared before cancel() runs, so nothing reached from that call
                // sees the draw animation again.
                binder.drawAnimation = null;
                drawAnimation.cancel();
            }
            this.binder = null;
        }

        /**
         * Clips the container to the window [minVisibleY, maxVisibleY) in the coordinate space of
         * itemChecker.getLocationY. Example: window 100..900, view top 50 and height 300 give top
         * 100, bottom min(350, 900) = 350, visibleHeight 250, visibleTop 100 and alignOffset 800.
         */
        public final void measureVisibility(int minVisibleY, int maxVisibleY,
                                            VisibleItemRange itemChecker) {
            final View view = this.container;
            viewHeight = view.getHeight();
            final int viewTop = itemChecker.getLocationY(view);
            final int viewBottom = (viewHeight + viewTop);
            final int top = Math.max(viewTop, minVisibleY);
            visibleHeight = Math.min(viewBottom, maxVisibleY) - top;
            visibleTop = top;
            // The window height is kept as alignOffset for the alignment test in isVisibleEnough.
            alignOffset = maxVisibleY - minVisibleY;
        }

        /**
         * Starts this target on a user click: a hidden control view ignores it; a movie that needs
         * the long-movie caution first shows a dialog and waits; otherwise the target becomes
         * pending and is handed to the controller, which stops any other target.
         */
        @Override
        public final void onClick(View v) {
            final View clickView = this.clickView;
            // A click is ignored while the control view is not shown.
            if (clickView != null && !clickView.isShown()) {
                return;
            }

            final VideoAutoplayBehavior behavior = this.behavior;
            if (!longCautionShown) {
                // Pop-up caution notice
                NodeData data = articleData;
                if (data != null) {
                    NodeMovie movie = data.movie;
                    if (movie != null && movie.isLongCautionRequired(behavior.anchorView.getContext())) {
                        LongCautionRequest request = new LongCautionRequest();
                        // The request is recorded before the dialog shows, so only this target's
                        // latest request is honored when the answer arrives.
                        longCautionListener = request;
                        // Assumes the concrete behavior is a ListDelegate; the cast fails for any
                        // other subclass.
                        ManagedFragment fragment = ((ListDelegate) behavior).host2.owner;
                        // Forget the request of a dialog that is replaced
                        DialogRequestTarget previous = fragment.pendingDialogTarget;
                        if (previous != null) {
                            LongCautionRequest previousRequest = (LongCautionRequest) previous;
                            VideoTarget previousTarget = previousRequest.getTarget();
                            if (previousTarget.longCautionListener == previousRequest) {
                                previousTarget.longCautionListener = null;
                            }
                        }
                        // A dialog is not shown while the fragment is not resumed; a refusal is
                        // posted instead, which clears the request and leaves playback unstarted.
                        if (!fragment.isResumed()) {
                            AppContext.post(() -> request.onDialogResult(false));
                        } else {
                            fragment.pendingDialogTarget = request;
                            FragmentDialogBuilder builder = new FragmentDialogBuilder(fragment);
                            builder.cancelable = true;
                            builder.message = builder.context.getString(R.string.label_movie_warning_long);
                            builder.requestCode = 3201;
                            builder.setPositiveLabel(R.string.label_dialog_positive);
                            builder.setNegativeLabel(R.string.label_dialog_negative);
                            builder.show();
                        }
                        // Playback waits for the dialog; acceptance runs onClick again through
                        // LongCautionRequest.
                        return;
                    }
                }
                // No caution is needed, so the acceptance is recorded and later clicks skip the
                // check.
                longCautionShown = true;
            }

            // The pending state lets attachView and detachView drive the overlay for this target
            // once the player reports.
            this.state = STATE_PENDING;
            VideoPlaybackController videoController = behavior.videoController;
            videoController.setTarget(this);
        }

        /** Request waiting for the answer of the long movie caution dialog. */
        final class LongCautionRequest implements DialogRequestTarget {
            /**
             * Gives access to the owning target when another target's request is replaced in the
             * fragment.
             */
            VideoTarget getTarget() {
                return VideoTarget.this;
            }

            /** Once accepted, the click that asked is run again and starts playback. */
            @Override
            public void onDialogResult(boolean ok) {
                // Answers from a replaced dialog or an older request are ignored.
                if (longCautionListener != this) return;
                longCautionListener = null;
                if (ok) {
                    longCautionShown = true;
                    // With longCautionShown now true, the repeated click goes straight to
                    // playback, unless the control view has been hidden meanwhile.
                    onClick(clickView);
                }
            }
        }
    }

    /**
     * Binds the player of a target to a touch target provided from outside.
     */
    public static final class VideoPlaybackBinder
            implements NodeViewHost.TouchTargetProvider, NodeViewHost.Refreshable {
        /** Not started. */
        static final int STATE_INIT = 0;
        /** Loader is started. */
        static final int STATE_PREPARING = 1;
        /** Waiting for refresh. */
        static final int STATE_WAITING = 2;
        /** Fading out, will finish the loader. */
        static final int STATE_FADE_OUT = 3;
        /** Canceled. */
        static final int STATE_CANCELED = 4;

        public MediaPlayer mediaPlayer;
        public MoviePlaybackHelper movieSource;
        /** Loader object, to animate appearance. */
        public MovieLoader movieLoader;
        /** Callback given for the touch target. */
        public NodeViewHost.PlaceholderMarker playerCallback;
        /** Bind state, one of STATE_* constants. */
        public int bindState = STATE_INIT;
        /** Behavior owner. */
        public final VideoAutoplayBehavior behavior;
        /** Play target. */
        public final VideoTarget target;
        /** Pending draw animation, cancelled on unbinding. */
        public Cancellable drawAnimation;
        /** Video width used for the hit rectangle. */
        public float videoWidth;
        /** Video height used for the hit rectangle. */
        public float videoHeight;

        /**
         * Takes over the target, replacing any earlier binder, and fixes the video size used for
         * the hit rectangle.
         */
        public VideoPlaybackBinder(VideoAutoplayBehavior behavior,
                                   VideoTarget target, InlineMovieController controller) {
            // Binding target
            this.behavior = behavior;
            this.target = target;
            // The controller is kept as the Cancellable draw animation, so cancelBinding can
            // cancel it when this binder is dropped.
            this.drawAnimation = controller;
            // The old binder is canceled before this one is linked, so it releases its loader and
            // restores the container first.
            target.cancelBinding();
            target.binder = this;

            // Take the size from the current player, if it plays this target
            final VideoPlaybackController videoController = behavior.videoController;
            final VideoTarget currentTarget = videoController.currentTarget;
            final MediaPlayer player;
            // Only the controller's live player is read, and only when it is already playing this
            // very target.
            if (currentTarget != null && currentTarget == target
                    && videoController.videoView.isInPlaybackState()) {
                player = videoController.videoView.getMediaPlayer();
            } else {
                player = null;
            }
            float videoWidth;
            float videoHeight;
            if (player != null) {
                videoWidth = 0;
                // Width is zeroed before the call, so if reading throws either value is left at 0
                // and the article fallback below is used.
                try {
                    videoWidth = player.getVideoWidth();
                    videoHeight = player.getVideoHeight();
                } catch (Exception e) {
                    videoHeight = 0;
                }
            } else {
                videoHeight = 0;
                videoWidth = 0;
            }

            // Otherwise presume the size from the article data
            if (videoWidth <= 0 || videoHeight <= 0) {
                final NodeData articleData = target.articleData;
                if (articleData != null) {
                    final NodeMovie movie = articleData.movie;
                    if (movie != null) {
                        // A "pan" angle gives 16 by 9 and "tilt" gives 9 by 16; any other angle
                        // uses the full or short size of the movie, by the target's fullSize flag.
                        if ("pan".equals(movie.angle)) {
                            videoHeight = 9f;
                            videoWidth = 16f;
                        } else if ("tilt".equals(movie.angle)) {
                            videoHeight = 16f;
                            videoWidth = 9f;
                        } else {
                            NodeSize movieSize = target.fullSize ? movie.full_size : movie.short_size;
                            if (movieSize != null) {
                                videoWidth = movieSize.width;
                                videoHeight = movieSize.height;
                            }
                        }
                    }
                }
            }
            // Only a positive pair is stored; otherwise both fields keep their default of 0.
            if (videoWidth > 0 && videoHeight > 0) {
                this.videoWidth = videoWidth;
                this.videoHeight = videoHeight;
            }
        }

        /**
         * Fits a rectangle of the stored video aspect into the target's container, giving the
         * touch target the area the picture covers.
         */
        @Override
        public final RectF getHitRect() {
            return ViewUtils.computeFittedRect(target.container,
                    videoWidth, videoHeight);
        }

        /**
         * Accepts the touch target only once, from STATE_INIT; it needs a container that can take
         * a draw listener and a loader that starts, and on either failure it cancels playback and
         * declines.
         */
        @Override
        public final boolean canHandle(ListenerAdapter k) {
            if (bindState != STATE_INIT) {
                return false;
            }

            final VideoTarget target = this.target;
            if (!(target.container instanceof CanvasDrawListener.DrawListenerHost)) {
                // Without a draw listener host the movie cannot be drawn, so the handoff is
                // canceled.
                cancelPlayback(false);
                return false;
            }

            // Prepare loader
            bindState = STATE_PREPARING;
            // The loader is cleared before cancelPlayback, so releaseResources does not finish a
            // loader that never started.
            if (!(movieLoader = new MovieLoader(new MoviePlayerListener(this))).start2()) {
                movieLoader = null;
                cancelPlayback(false);
                return false;
            }

            // Attach touch listening callback
            this.playerCallback = k;

            ((CanvasDrawListener.DrawListenerHost) target.container).setDrawListener(new MovieDrawListener(this));
            // From here on the loader's finish or refresh ends the handoff.
            return true;
        }

        /**
         * Acts only in STATE_WAITING: fades the container out over 150 ms and then finishes the
         * loader.
         */
        @Override
        public final void refresh() {
            if (bindState != STATE_WAITING) {
                return;
            }

            // Fade out, then finish the loader
            bindState = STATE_FADE_OUT;
            target.container.animate().alpha(0f).setDuration(150L).withEndAction(
                    new Runnable() {
                        @Override
                        public final void run() {
                            VideoPlaybackBinder binder = VideoPlaybackBinder.this;
                            // The loader is finished only if nothing changed the bind state during
                            // the fade, such as a cancel that already cleared the loader.
                            if (binder.bindState == STATE_FADE_OUT) {
                                binder.movieLoader.finish();
                            }
                        }
                    });
        }

        /**
         * Runs when the lent movie comes back. If the controller still holds the CANCELED handoff
         * for this target with no kept movie, it reattaches the shared view, preloads the returned
         * player paused and schedules a DelayedHideTask; in every other CANCELED case it stops.
         * Returns whether playback resumed in the list.
         */
        @Override
        public final boolean canHandleMovie(PlaybackEndCallback movie) {
            // Drop containers
            this.drawAnimation = null;
            final VideoTarget target = this.target;
            target.binder = null;

            final VideoAutoplayBehavior behavior = this.behavior;
            final VideoPlaybackController videoController = behavior.videoController;
            boolean played = false;
            // Any other controller state means the handoff was already replaced, so nothing is
            // restarted here.
            if (videoController.state == VideoPlaybackController.State.CANCELED) {
                if (movie != null) {
                    if (target == videoController.currentTarget && target.loadedMovie == null) {
                        // The returned movie's listener becomes the kept movie, so later pauses,
                        // resumes and releases reach it.
                        videoController.currentTarget.loadedMovie = movie.listener;
                        VideoTxView videoView = videoController.videoView;
                        // The view is reattached only when it is not in this target's container or
                        // is not shown.
                        if (videoView.getParent() != videoController.currentTarget.container || !videoView.isShown()) {
                            videoController.attachVideoView();
                        }
                        if (videoController.currentTarget.muted) {
                            // Volume mode 0 is used for muted targets and 1 otherwise, as in
                            // startPlayback.
                            videoView.volumeMode = 0;
                        } else {
                            videoView.volumeMode = 1;
                        }
                        // MOVIE_STARTING lets the next attachView callback move to RESUME_WAITING
                        // and fade the container in.
                        videoController.state = VideoPlaybackController.State.MOVIE_STARTING;

                        // Drop the previous delayed listener
                        if (videoController.pendingListener != null) {
                            ((VideoPlaybackController.DelayedHideTask) videoController.pendingListener).runIfCurrent(false);
                        }
                        // The new task holds the returned movie weakly, so a movie dropped
                        // elsewhere is not kept alive.
                        final VideoPlaybackController.DelayedHideTask delayedListener
                                = videoController.new DelayedHideTask(movie);
                        videoController.pendingListener = delayedListener;
                        final VideoTarget currentTarget = videoController.currentTarget;
                        // The returned player is loaded and then paused; the DelayedHideTask
                        // resumes it.
                        videoView.playPreloaded(movie.player, currentTarget.movieUri, currentTarget.looping);
                        videoView.pause();

                        // The task runs after 600 ms unless attachView runs it sooner with
                        // playNow.
                        ViewCompat.postOnAnimationDelayed(videoView, delayedListener, 600L);
                        played = true;
                    } else {
                        videoController.stopPlayback(false);
                    }
                } else {
                    videoController.stopPlayback(false);
                }
            }

            // When nothing resumed and the behavior is active, the list picks a visible target
            // afresh.
            if (!played && behavior.isActive()) {
                behavior.selectVisibleTarget();
            }
            return played;
        }

        /**
         * Finish playback, and clear playback bind state.
         *
         * @param immediate mark for immediate finishing, that does not finish the loader
         */
        public final void cancelPlayback(boolean immediate) {
            // Only the first call acts; once canceled the binder stays canceled.
            if (bindState >= STATE_CANCELED) {
                return;
            }

            final VideoPlaybackController videoController = behavior.videoController;
            // On the first cancel the controller's playback is stopped and it is left CANCELED
            // with this target current, so canHandleMovie can later restore playback here.
            if (videoController.state != VideoPlaybackController.State.CANCELED) {
                final VideoTarget target = this.target;
                // The link is cleared around stopPlayback so that its cancelBinding call does not
                // cancel this binder, then restored.
                if (target.binder == this) {
                    target.binder = null;
                }
                videoController.stopPlayback(false);
                target.binder = this;
                // stopPlayback's finish runnable cleared currentTarget, so it is set again for the
                // handoff.
                videoController.state = VideoPlaybackController.State.CANCELED;
                videoController.currentTarget = target;
            }

            bindState = STATE_CANCELED;
            final NodeViewHost.PlaceholderMarker k = this.playerCallback;
            if (k != null) {
                // The callback is cleared before releaseResources, so the touch target hears
                // onMoviePrepared(null) only once.
                this.playerCallback = null;
                ((ListenerAdapter) k).controller.onMoviePrepared(null);
            }
            // cancelPlayback(true) comes from MovieLoader.onFinish, where the loader is already
            // finishing, so it is not finished again.
            releaseResources(!immediate);
        }

        /**
         * Release resources, and restore the container.
         *
         * @param willFinish whether to finish the loader
         */
        public final void releaseResources(boolean willFinish) {
            // Direct callers such as cancelBinding also notify the touch target here, because the
            // callback field is still set on that path.
            final NodeViewHost.PlaceholderMarker k = this.playerCallback;
            if (k != null) {
                ((ListenerAdapter) k).controller.onMoviePrepared(null);
            }
            // The loader field is cleared before finishing it, so a second release finds no loader
            // and does nothing.
            final VideoTxTransition loader = this.movieLoader;
            if (loader != null) {
                this.movieLoader = null;
                if (willFinish) {
                    loader.finish();
                }
                final VideoTarget target = this.target;
                // Cancels the fade started by refresh before the alpha is reset.
                target.container.animate().cancel();
                View container = target.container;
                if (container instanceof CanvasDrawListener.DrawListenerHost) {
                    ((CanvasDrawListener.DrawListenerHost) container).setDrawListener(null);
                }
                // Undoes the fade-out so the container shows again.
                container.setAlpha(1f);
            }
        }

        /** Movie player transition. */
        public final class MovieLoader extends VideoTxTransition {
            /** Result of the last ready check. */
            public boolean loadedFlag;

            /**
             * The transition runs from the target's container to the controller's shared player
             * view, using the hit rectangle computed when the loader is built.
             */
            public MovieLoader(MoviePlayerListener callback) {
                super(VideoPlaybackBinder.this.target.container,
                        VideoPlaybackBinder.this.behavior.videoController.videoView,
                        VideoPlaybackBinder.this.getHitRect(), callback);
            }

            /**
             * The end of the transition cancels the handoff without finishing the loader a second
             * time.
             */
            @Override
            public final void onFinish() {
                VideoPlaybackBinder.this.cancelPlayback(true);
            }

            @Override
            public final void onPause() {
                // unused event
            }

            @Override
            public final void scheduleCancel(VideoTxTransition.FinishRunnable finishRunnable) {
                if (loadedFlag) {
                    AppContext.postDelayed(new NoOpRunnable(), 600);
                } else {
                    AppContext.post(finishRunnable);
                }
            }

            @Override
            public final boolean isReady() {
                // The result of each start attempt is kept, so scheduleCancel knows whether the
                // player became ready.
                return loadedFlag = callback.tryStart();
            }
        }
    }

    /**
     * Selects the target that should be played, then calls setTarget().
     * Returns false when the selection is postponed.
     */
    public final boolean selectVisibleTarget() {
        // Without items state nothing is laid out yet, so selection is postponed.
        final BaseListController.ItemsState state = host.getState();
        if (state == null) {
            return false;
        }
        // Assumes the items state is a VisibleItemRange.
        final VisibleItemRange helper = (VisibleItemRange) state;

        // Postpone while scrolling fast
        if (helper.isScrolling() && Math.abs(helper.host.velocity) > 400.0F) {
            // Selection waits while the list scrolls faster than 400; onFling schedules a retry
            // once it slows.
            return false;
        }

        final HashMap<View, List<VideoTarget>> playerTargets = this.playerTargets;
        final VideoPlaybackController videoController = this.videoController;
        VideoTarget currentTarget = null;
        // With no registered targets, currentTarget stays null and playback is stopped below.
        if (!playerTargets.isEmpty()) {
            final View anchorView = this.anchorView;
            // The window is the list view's own span, in the same coordinates that
            // measureVisibility uses for items.
            final int minVisibleY = helper.getLocationY(anchorView);
            final int maxVisibleY = (anchorView.getHeight() + minVisibleY);

            // Area covered by the scroll animator is treated as invisible
            ScrollAnimator animator = ((ListDelegate) this).host2.headerProvider;
            // The area covered by the header is removed from the top of the window. Example:
            // header height 120 at offset -50 gives dY 70; at offset -200 dY is 0.
            int dY;
            if (animator != null) {
                int offset = animator.getOffset();
                dY = animator.getViewHeight();
                if (offset < 0) {
                    dY = Math.max(dY + offset, 0);
                }
            } else {
                dY = 0;
            }
            final int minY = minVisibleY + dY;

            // When the header covers the whole window, no target is chosen.
            if (maxVisibleY > minY) {
                VideoTarget playingTarget = videoController.currentTarget;
                // A pending or playing target is kept while at least thirty percent of it is
                // visible, even if another target lies higher; setTarget on the same target
                // restarts it if the controller is BLANK.
                if (playingTarget != null && playingTarget.state >= VideoTarget.STATE_PENDING) {
                    // Keep the current target while it is visible enough
                    playingTarget.measureVisibility(minY, maxVisibleY, helper);
                    if (playingTarget.isVisibleEnough(false)) {
                        videoController.setTarget(playingTarget);
                        return true;
                    }
                }

                // Reset cache
                final ArrayList<VideoTarget> candidates = this.candidates;
                candidates.clear();
                try {
                    // Only the items currently laid out are scanned, and only their auto-play
                    // targets are measured.
                    final int visibleCount = helper.getVisibleCount();
                    for (int i = 0; i < visibleCount; ++i) {
                        final List<VideoTarget> targetList;
                        targetList = playerTargets.get(helper.getViewAt(i));
                        if (targetList == null) {
                            continue;
                        }

                        for (VideoTarget target : targetList) {
                            if (!target.autoPlay) {
                                continue;
                            }
                            target.measureVisibility(minY, maxVisibleY, helper);
                            if (target.isVisibleEnough(false)) {
                                candidates.add(target);
                            }
                        }
                    }

                    // A single candidate wins at once; otherwise the topmost fully visible one is
                    // chosen, and if none is fully visible, the topmost candidate.
                    if (!candidates.isEmpty()) {
                        if (candidates.size() == 1) {
                            currentTarget = candidates.get(0);
                        } else {
                            currentTarget = pickBestTarget(candidates, true);
                            if (currentTarget == null) {
                                // Every candidate passed the thirty percent test, so this second
                                // pick never returns null.
                                currentTarget = pickBestTarget(candidates, false);
                            }
                        }
                    }
                } finally {
                    // The scratch list is emptied even on an exception, so no targets stay
                    // referenced between passes.
                    candidates.clear();
                }
            }
        }

        // A null target stops playback, with a fade while the behavior is active.
        videoController.setTarget(currentTarget);
        return true;
    }

    /** Returns the topmost candidate that is visible enough, or null. */
    @Nullable
    public static VideoTarget pickBestTarget(ArrayList<VideoTarget> candidates, boolean forAlign) {
        // Keeps the candidate with the smallest visibleTop among those that pass the test.
        VideoTarget best = null;
        for (VideoTarget target : candidates) {
            // Ties go to the later candidate. Example: tops 100, 300 and 100 return the third.
            if (!target.isVisibleEnough(forAlign) || best != null && best.visibleTop < target.visibleTop) {
                continue;
            }
            best = target;
        }
        return best;
    }

    /**
     * Once the network reconnects with nothing selected, a visible target is tried again.
     */
    @Override
    public final void onEvent(final AppContext.NetworkMonitor o) {
        if (isActive() && o.isConnected()
                && videoController.currentTarget == null) {
            selectVisibleTarget();
        }
    }

    @Override
    public final void onTouchEnd(final BaseListController.ItemsState helper) {
        // An already pending timer is not restarted, so repeated touch ends do not push it back.
        if (!isTimerPending()) {
            scheduleAutoHide(200);
        }
    }

    @Override
    public final void onDragState(final BaseListController.ItemsState helper, boolean dragging) {
    }

    /**
     * Cancels the inherited timer and stops playback.
     */
    @Override
    public final void cancel() {
        super.cancel();

        final VideoPlaybackController videoController = this.videoController;
        // With stopReason 2 the player is stopped at once, but the target and saved position are
        // restored afterwards so resume() can restart it.
        if (stopReason == 2) {
            // Keep the target and the position to resume later
            final VideoTarget currentTarget = videoController.currentTarget;
            int savedPosition = videoController.savedPosition;
            videoController.stopPlayback(false);
            videoController.currentTarget = currentTarget;
            videoController.savedPosition = savedPosition;
        } else {
            // Any other reason fades out when the behavior is active and stops at once otherwise.
            videoController.stopPlayback(videoController.isEnabled());
        }
    }

    @Override
    public final void onResume() {
        // After onStart has started playback, the state is no longer BLANK or PAUSED, so this
        // resume does nothing more.
        super.onResume();

        // Resume playback
        videoController.resume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // resume() does nothing while the behavior is inactive or no target is set.
        videoController.resume();
    }

    /**
     * Handle scroll synchronization with video playback.
     */
    @Override
    public final void onFling(int interval, BaseListController.ItemsState helper) {
        // Speed thresholds, by the absolute velocity. Below 2000, if nothing plays, a retry is
        // posted: at most 400 through postAutoHide(100, 100), at most 800 through
        // postAutoHide(300, 200), and above 800 none. At 2000 or more, a pending timer is
        // canceled, and above 3000 playback stops through stop(1).
        float max = Math.abs(((VisibleItemRange) helper).host.velocity);
        int lastState = videoController.state;

        if (max < 2000.0F) {
            if (lastState == VideoPlaybackController.State.BLANK) {
                if (max <= 400.0F) {
                    // Start soon
                    postAutoHide(100, 100);
                } else if (max <= 800.0F) {
                    // Start delayed
                    postAutoHide(300, 200);
                }
            }
            return;
        }

        if (isTimerPending()) {
            // Reset idle
            super.cancel();
        }

        // Immediate stop
        if (max > 3000.0F && lastState != VideoPlaybackController.State.BLANK) {
            stop(1);
        }
    }

    /**
     * Pauses instead of discarding when the video is shown and playing; PAUSED and CANCELED states
     * are left alone, and every other state is stopped.
     */
    @Override
    public final void onReset() {
        super.onReset();

        VideoPlaybackController videoController = this.videoController;
        if (videoController.currentTarget == null) {
            // Nothing to do
            return;
        }

        final int state = videoController.state;
        if (state == VideoPlaybackController.State.PAUSED
                || state == VideoPlaybackController.State.CANCELED) {
            return;
        }

        if (state == VideoPlaybackController.State.RESUME_WAITING) {
            // Playing state, so save current position
            VideoTxView videoView = videoController.videoView;
            // The position can only be read while the player is in a playback state.
            if (videoView.isInPlaybackState()) {
                int position = 0;
                try {
                    // If reading the position throws, 0 is saved and playback later restarts from
                    // the beginning.
                    position = videoView.getCurrentPosition();
                } catch (Exception e) {
                    // Resume from the beginning
                }
                videoController.savedPosition = position;
                videoView.pause();
                MoviePlaybackHelper movie = videoController.currentTarget.loadedMovie;
                if (movie != null) {
                    movie.release();
                }
                // PAUSED lets resume() continue the same player instead of opening the movie
                // again.
                videoController.state = VideoPlaybackController.State.PAUSED;
                return;
            }
        }

        // Otherwise discard the playback
        videoController.stopPlayback(false);
    }

    @Override
    public final void finish() {
        // When the inherited timer finishes, the visible target is chosen again.
        selectVisibleTarget();
    }

    /**
     * Shared player controller: keeps the current target, moves the single VideoTxView between
     * containers, and reacts to the view's back, scroll and attach/detach events.
     */
    public static final class VideoPlaybackController implements MovieInputListener {
        /** Playback states. */
        public static final class State {
            /** No playback. */
            static final int BLANK = 0;
            /** Movie is being loaded. */
            static final int MOVIE_STARTING = 1;
            /** Movie is loaded, waiting to be shown. */
            static final int PAUSED_FOR_DETACH = 2;
            /** Movie is shown. */
            static final int RESUME_WAITING = 3;
            /** Paused, position saved for resume. */
            static final int PAUSED = 4;
            /** Playback was canceled and handed to a binder. */
            static final int CANCELED = 5;
            /** Fading out before stop. */
            static final int FADING_OUT = 7;

            /**
             * Holds constants only and is never instantiated.
             */
            private State() { }
        }

        /** Target set to play based on list scrolling. */
        public VideoTarget currentTarget;
        /** Position the video was saved. */
        public int savedPosition;
        /** Listener waiting for the delayed view transition. */
        public VideoStateListener pendingListener;
        /** Destructor for current target, used for update from multiple conditions. */
        public Runnable finishRunnable;
        /** Fallback for the fade-out animation end. */
        public Runnable delayedRunnable;
        /** State of the playback, from State.* constant. */
        public int state = State.BLANK;
        /** Parent. */
        public final VideoAutoplayBehavior behavior;
        /** Movie player view. */
        public final VideoTxView videoView;

        /** Creates controller for the behavior. */
        public VideoPlaybackController(VideoAutoplayBehavior behavior, Context context) {
            // The controller listens to its own view's events, which call consumeBack, onScroll,
            // attachView and detachView.
            this.behavior = behavior;

            // Create media player view
            this.videoView = new VideoTxView(context);
            // Register listeners
            videoView.setVideoListener(this);
        }

        /**
         * Handles a back press only in states BLANK through PAUSED. When the behavior is inactive
         * or the container is not shown, it logs and treats the press as not repeated. The press
         * is forwarded to the kept movie; a repeated press is consumed, otherwise playback stops
         * and false lets the press go on.
         */
        @Override
        public final boolean consumeBack(boolean repeated) {
            final int state = this.state;
            if (!(state >= State.BLANK && state <= State.PAUSED)) {
                return false;
            }

            // Stop when the target is not visible any more
            boolean direct;
            if (!isEnabled()) {
                logMissingArticle();
                direct = true;
            } else if (currentTarget.container.isShown()) {
                direct = false;
            } else {
                logMissingArticle();
                direct = true;
            }
            if (direct) {
                repeated = false;
            }

            final MoviePlaybackHelper movie = currentTarget.loadedMovie;
            if (movie != null) {
                movie.onBackPressed(repeated);
            }

            if (!repeated) {
                currentTarget.stopIfPlaying(true);
                // Stop playback
                stopPlayback(isEnabled());
                return false;
            }

            return true;
        }

        /**
         * Any scroll input on the player stops playback at once, without a fade, and is always
         * reported as handled.
         */
        @Override
        public final boolean onScroll(int moveX, int moveY) {
            final int state = this.state;
            if (state >= State.BLANK && state <= State.PAUSED) {
                stopPlayback(false);
            }
            return true;
        }

        /**
         * Moves the shared player view into the current target's container as its topmost child,
         * filling and centered, and shows the container without its placeholder. Needs
         * currentTarget to be set.
         */
        public final void attachVideoView() {
            Paint antiAliasPaint = ViewUtils.antiAliasPaint;
            View videoView = this.videoView;
            if (videoView != null) {
                ViewParent parent = videoView.getParent();
                // A view can have only one parent, so it is removed from the old one before
                // addView.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(videoView);
                }
            }

            // Attach movie player to parent
            ViewUtils.setVisibilityIfChanged(videoView, View.VISIBLE);
            ViewUtils.setVisibilityIfChanged(currentTarget.container, View.VISIBLE);
            FrameLayout container = currentTarget.container;
            // Adding at the child count puts the player above the container's other children.
            container.addView(videoView, container.getChildCount());
            // Request view update
            final VideoAutoplayBehavior behavior = this.behavior;
            if (behavior.anchorView instanceof AppRecyclerViewBase) {
                ((AppRecyclerViewBase) behavior.anchorView).ensureRequestLayout();
            }
            behavior.anchorView.forceLayout();

            // The parameters come from addView, so their type depends on the container's layout.
            ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
            } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
            }
            videoView.setLayoutParams(layoutParams);
            // Bounds are copied from the container so the view has a size before the next layout
            // pass.
            videoView.setTop(currentTarget.container.getTop());
            videoView.setLeft(currentTarget.container.getLeft());
            videoView.setRight(currentTarget.container.getRight());
            videoView.setBottom(currentTarget.container.getBottom());

            // Clear placeholder image
            ViewUtils.clearBackground(currentTarget.container);
            currentTarget.container.setAlpha(1f);
        }

        public final boolean isEnabled() {
            return behavior.isActive();
        }

        /**
         * Runs on start and resume. A saved position is used once; from BLANK an auto-play target
         * opens anew and seeks there, and from PAUSED the view and its kept movie resume.
         */
        public final void resume() {
            if (!isEnabled()) {
                return;
            }

            final int savedPosition = this.savedPosition;
            // The position is cleared before use, so a later resume does not seek again.
            this.savedPosition = 0;

            final VideoTarget currentTarget = this.currentTarget;
            if (currentTarget == null) {
                return;
            }
            if (state == State.BLANK) {
                if (currentTarget.autoPlay) {
                    // Attach view
                    startPlayback();

                    // Seeking right after open starts the movie where onReset or cancel left it.
                    if (savedPosition > 0) {
                        videoView.seekTo(savedPosition);
                    }
                }
            } else if (state == State.PAUSED) {
                videoView.resumeOrRestart(true);
                MoviePlaybackHelper movie = this.currentTarget.loadedMovie;
                if (movie != null) {
                    movie.resume();
                }
            }
        }

        /**
         * Opens the current target's movie in the shared view; the container stays transparent
         * until attachView fades it in.
         */
        public final void startPlayback() {
            attachVideoView();
            currentTarget.container.setAlpha(0f);

            if (currentTarget.muted) {
                videoView.volumeMode = 0;
            } else {
                videoView.volumeMode = 1;
            }

            // MOVIE_STARTING lets attachView and detachView act on the next player callback.
            state = State.MOVIE_STARTING;
            final VideoTarget target = currentTarget;
            Uri movieUri = target.movieUri;

            // Start movie
            videoView.openUriWithCache(target.looping, movieUri);
        }

        /**
         * Stops playback and tears down through a stored finish runnable: with showPrimaryTx and a
         * shown, playing view it fades the container over 150 ms and finishes at the end, with a
         * 300 ms fallback; otherwise it finishes at once.
         */
        public final void stopPlayback(boolean showPrimaryTx) {
            final int state = this.state;
            // In BLANK or FADING_OUT there is nothing to stop; an immediate request only runs a
            // finish runnable still waiting from an earlier fade.
            if (state == State.BLANK || state == State.FADING_OUT) {
                if (!showPrimaryTx) {
                    final Runnable finishRunnable = this.finishRunnable;
                    if (finishRunnable != null) {
                        finishRunnable.run();
                    }
                }
                return;
            }

            // A stop always forgets the saved position; callers that must keep it save and restore
            // it around this call.
            savedPosition = 0;

            final VideoTarget target = currentTarget;
            final MoviePlaybackHelper movie = target.loadedMovie;
            if (movie != null) {
                movie.release();
                target.loadedMovie = null;
            }

            // Drops any binder and resets the target's overlay before the player is released.
            currentTarget.cancelBinding();
            currentTarget.stopIfPlaying(false);

            // Store destroy operation, in case it isn't run here
            finishRunnable = new Runnable() {
                @Override
                public final void run() {
                    VideoPlaybackController controller = VideoPlaybackController.this;
                    // A run that is no longer current, because another runnable replaced it or it
                    // already ran, only reports and returns.
                    if (controller.finishRunnable != this) {
                        // Fired illegally.
                        Logger.report();
                        return;
                    }
                    final Runnable delayedRunnable = controller.delayedRunnable;
                    if (delayedRunnable != null) {
                        // Cancel fade-out fallback
                        controller.delayedRunnable = null;
                        AppContext.cancel(delayedRunnable);
                    }
                    // Cleared first, so the fade fallback and any second call see that teardown is
                    // done.
                    controller.finishRunnable = null;
                    controller.state = State.BLANK;

                    // Teardown releases the player, hides and restores the container, and removes
                    // and hides the shared view, leaving the controller with no target.
                    FrameLayout mainContainer = controller.currentTarget.container;
                    controller.currentTarget = null;
                    mainContainer.animate().cancel();
                    mainContainer.setAlpha(1f);

                    VideoTxView videoView = controller.videoView;
                    videoView.releasePlayer(true);
                    ViewUtils.setVisibilityIfChanged(mainContainer, View.INVISIBLE);
                    mainContainer.removeView(videoView);
                    videoView.setVisibility(View.GONE);
                }
            };

            if (showPrimaryTx) {
                final VideoTxView videoView = this.videoView;
                // A fade is only worth it for a view that is playing and on screen.
                if (videoView.isPlaying() && videoView.isShown()) {
                    // Fade out, then finish
                    this.state = State.FADING_OUT;
                    videoView.pause();

                    ViewCompat.animate(currentTarget.container).alpha(0f)
                            .setDuration(150L)
                            .withEndAction(finishRunnable);

                    final Runnable finish = finishRunnable;
                    // The fallback runs the finish 300 ms later in case the 150 ms fade never
                    // reaches its end action.
                    delayedRunnable = new Runnable() {
                        @Override
                        public final void run() {
                            VideoPlaybackController controller = VideoPlaybackController.this;
                            if (controller.delayedRunnable != this) {
                                return;
                            }
                            controller.delayedRunnable = null;
                            // Finish in case the animation end was not called
                            if (finish == controller.finishRunnable) {
                                finish.run();
                            }
                        }
                    };
                    AppContext.postDelayed(delayedRunnable, 300L);
                    return;
                }
            }

            // Finish immediately
            this.state = State.BLANK;
            finishRunnable.run();
        }

        /**
         * For the same target it only restarts playback that was suppressed, while active and
         * BLANK. A null target stops with a fade while active. Another target stops the old one at
         * once, becomes current, and starts while active.
         */
        public final void setTarget(VideoTarget target) {
            final VideoTarget currentTarget = this.currentTarget;
            if (target == currentTarget) {
                if (currentTarget != null && isEnabled() && state == State.BLANK) {
                    // Playback previously suppressed
                    startPlayback();
                }
                return;
            }

            if (target == null) {
                stopPlayback(isEnabled());
            } else {
                stopPlayback(false);
                this.currentTarget = target;

                if (isEnabled()) {
                    startPlayback();
                }
            }
        }

        public final void logMissingArticle() {
            isEnabled();
            final VideoTarget target = this.currentTarget;
            if (target != null) {
                final NodeData article = target.articleData;
                if (article == null) {
                    target.movieUri.toString();
                } else {
                    String.valueOf(article.article_id);
                    final String title = article.getArticleTitle();
                    final int maxChars = 8;
                    if (!UrlCodec.isNullOrEmpty(title) && title.length() > maxChars) {
                        String head = title.substring(0, maxChars);
                        new StringBuilder().append(head).append("\u2026");
                    }
                }
            }
            Logger.report();
        }

        /**
         * Player callback when the movie is ready to show; acts only from MOVIE_STARTING or
         * PAUSED_FOR_DETACH.
         */
        @Override
        public final void attachView(final VideoTxView videoView) {
            final int state = this.state;
            if (state != State.PAUSED_FOR_DETACH && state != State.MOVIE_STARTING) {
                return;
            }

            this.state = State.RESUME_WAITING;
            // Fades the container in from the transparency set by startPlayback.
            currentTarget.container.animate().alpha(1f).setDuration(150L).start();
            VideoTarget target = currentTarget;
            if (target.state >= VideoTarget.STATE_PENDING) {
                target.state = VideoTarget.STATE_PLAYING;
                if (target.overlayAnimator != null) {
                    // A target started by a click is marked playing and both overlay views are
                    // hidden.
                    target.overlayAnimator.showSecondary(false);
                }
            }

            // Drop the kept movie if it belongs to another player
            MediaPlayer mediaPlayer = this.videoView.getMediaPlayer();
            target = currentTarget;
            MoviePlaybackHelper movie = target.loadedMovie;
            // A kept movie bound to another player is released, so loadedMovie always matches the
            // view's current player.
            if (movie != null && movie.player != mediaPlayer) {
                movie.release();
                target.loadedMovie = null;
            }
            if (mediaPlayer != null) {
                target = currentTarget;
                if (target.loadedMovie == null) {
                    // The view's current player is wrapped so back presses, pauses and releases
                    // reach it.
                    target.loadedMovie = new MoviePlaybackHelper(mediaPlayer, target.articleData, target.fullSize,
                            target.title, -1);
                }
            }
            // Resume playback
            movie = currentTarget.loadedMovie;
            if (movie != null) {
                movie.resume();
            }

            final VideoStateListener pendingListener = this.pendingListener;
            if (pendingListener != null) {
                ((DelayedHideTask) pendingListener).runIfCurrent(true);
                this.pendingListener = null;
            }
        }

        /**
         * Player callback while the movie is still starting; moves to PAUSED_FOR_DETACH and, for a
         * pending target, hides the control view and shows the media view.
         */
        @Override
        public final void detachView() {
            if (state != State.MOVIE_STARTING) {
                return;
            }
            state = State.PAUSED_FOR_DETACH;
            final VideoTarget currentTarget = this.currentTarget;
            if (currentTarget.state >= VideoTarget.STATE_PENDING) {
                currentTarget.state = VideoTarget.STATE_PAUSED_FOR_DETACH;
                if (currentTarget.overlayAnimator != null) {
                    currentTarget.overlayAnimator.showPrimary(false);
                }
            }
        }

        /**
         * Type of the pending task, so it can also be canceled.
         */
        public interface VideoStateListener extends Cancellable {
        }

        /** Refreshes the prepared movie after the delayed view transition, then plays. */
        public final class DelayedHideTask implements Runnable, VideoStateListener {
            /**
             * The returned movie is held weakly; if it is gone, playback resumes without a
             * refresh.
             */
            public final WeakReference<NodeViewHost.Refreshable> listenerRef;

            /**
             * The callback is stored as a Refreshable, so only its refresh() is used here.
             */
            public DelayedHideTask(PlaybackEndCallback listener) {
                this.listenerRef = new WeakReference<>(listener);
            }

            /**
             * Runs at most once: the first call, from attachView, the 600 ms post, cancel or a
             * newer task replacing it, clears pendingListener, and later calls return.
             */
            public final void runIfCurrent(boolean playNow) {
                final VideoPlaybackController videoController = VideoPlaybackController.this;
                if (videoController.pendingListener != this) {
                    return;
                }
                videoController.pendingListener = null;

                final Reference<NodeViewHost.Refreshable> listenerRef = this.listenerRef;
                // With playNow and a live movie, the movie refreshes first and playback resumes
                // 200 ms later.
                if (playNow) {
                    final NodeViewHost.Refreshable refreshable = listenerRef.get();
                    if (refreshable != null) {
                        refreshable.refresh();
                        // Play after the refresh has started
                        Runnable playTask = new Runnable() {
                            @Override
                            public final void run() {
                                final DelayedHideTask task = DelayedHideTask.this;
                                task.listenerRef.clear();
                                VideoPlaybackController controller = VideoPlaybackController.this;
                                final int state = controller.state;
                                // Playback resumes only in states BLANK through PAUSED while
                                // active; CANCELED (5) and FADING_OUT (7) are skipped.
                                if (state >= State.BLANK && state <= State.PAUSED && controller.isEnabled()) {
                                    controller.videoView.resumeOrRestart(true);
                                }
                            }
                        };
                        ViewCompat.postOnAnimationDelayed(
                                videoController.videoView, playTask, 200L);
                        return;
                    }
                }
                // Without playNow, or when the movie is gone, the reference is dropped and
                // playback resumes at once under the same state check.
                listenerRef.clear();

                final int state = videoController.state;
                if (state >= State.BLANK && state <= State.PAUSED && videoController.isEnabled()) {
                    videoController.videoView.resumeOrRestart(true);
                }
            }

            @Override
            public final void cancel() {
                // Canceling the task runs it without playNow, so playback still resumes if the
                // state allows.
                runIfCurrent(false);
            }

            @Override
            public final void run() {
                // The delayed post also runs without playNow.
                runIfCurrent(false);
            }
        }
    }

    /**
     * Visibility management for crossfade between a view pair.
     */
    public static final class CrossfadeAnimator {
        /** Animation to hide primary and show secondary view. */
        static final int ANIM_SHOW_PRIMARY = 1;
        /** Animation to hide both views. */
        static final int ANIM_SHOW_SECONDARY = 2;
        /** Animation to show primary and hide secondary view. */
        static final int ANIM_CROSSFADE_TO_PRIMARY = 3;

        /** Current animator. */
        public Animator currentAnimator;
        /** Current animation, one of ANIM_* constants, or 0 for none. */
        public int animState = 0;
        /** Primary view. */
        public final View primaryView;
        /** Secondary view. */
        public final View secondaryView;

        /**
         * Either view may be null; the fade helpers skip a null view.
         */
        public CrossfadeAnimator(View primaryView, View secondaryView) {
            this.primaryView = primaryView;
            this.secondaryView = secondaryView;
        }

        /** Returns null if the view is not visible. */
        public static ObjectAnimator fadeOutAnimator(View view) {
            // A missing or non-visible view has nothing to fade out.
            if (view == null || view.getVisibility() != View.VISIBLE) {
                return null;
            }
            ObjectAnimator animator;
            animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f);
            animator.setDuration(200L);
            return animator;
        }

        /** Returns null if the view is already fully shown. */
        public static ObjectAnimator fadeInAnimator(View view) {
            // A hidden view is made visible at alpha 0 so it fades in from transparent; a fully
            // shown one needs no animator.
            if (view == null) {
                return null;
            }
            if (view.getVisibility() == View.VISIBLE) {
                if (view.getAlpha() >= 1f) {
                    return null;
                }
            } else {
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }
            ObjectAnimator animator;
            animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f);
            animator.setDuration(200L);
            return animator;
        }

        /** Returns null unless given valid animators. */
        public static AnimatorSet playSet(Animator... settable) {
            // Null entries are dropped; if none remain, null tells the caller to switch at once
            // instead.
            if (settable.length == 0) {
                return null;
            }
            ArrayList<Animator> list = new ArrayList<>(settable.length);
            for (Animator animator : settable) {
                if (animator != null) {
                    list.add(animator);
                }
            }
            if (list.isEmpty()) {
                return null;
            }
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(list);
            return animatorSet;
        }

        /**
         * Hides the primary view and shows the secondary one, fading over 200 ms unless immediate;
         * at the end of the fade the immediate switch settles both views.
         */
        public final void showPrimary(boolean immediate) {
            // A running fade of the same kind is left to finish.
            if (animState == ANIM_SHOW_PRIMARY) {
                // Already animating
                return;
            }

            animState = 0;

            // The field is cleared before cancel, because canceling ends the old set and its end
            // listener would otherwise act.
            final Animator prevAnimator = currentAnimator;
            if (prevAnimator != null) {
                currentAnimator = null;
                prevAnimator.cancel();
            }
            View primaryView = this.primaryView;
            View secondaryView = this.secondaryView;

            if (immediate) {
                animState = 0;
                ViewUtils.setVisibilityIfChanged(primaryView, View.INVISIBLE);
                ViewUtils.setVisibilityIfChanged(secondaryView, View.VISIBLE);
                secondaryView.setAlpha(1f);
                return;
            }

            // When neither view needs animating, the same switch is made at once.
            final AnimatorSet set = playSet(fadeOutAnimator(primaryView), fadeInAnimator(secondaryView));
            if (set == null) {
                showPrimary(true);
                return;
            }

            currentAnimator = set;
            animState = ANIM_SHOW_PRIMARY;
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    CrossfadeAnimator owner = CrossfadeAnimator.this;
                    // The end listener acts only while its set is still current, so a canceled set
                    // does nothing.
                    if (set == owner.currentAnimator) {
                        owner.currentAnimator = null;
                        owner.animState = 0;
                        owner.showPrimary(true);
                    }
                }
            });
            set.start();
        }

        /**
         * Hides both views, the secondary one in 100 ms and the primary in 200 ms unless
         * immediate.
         */
        public final void showSecondary(boolean immediate) {
            if (animState == ANIM_SHOW_SECONDARY) {
                // Already animating
                return;
            }

            animState = 0;

            final Animator prevAnimator = currentAnimator;
            if (prevAnimator != null) {
                currentAnimator = null;
                prevAnimator.cancel();
            }
            View secondaryView = this.secondaryView;
            View primaryView = this.primaryView;

            if (immediate) {
                // The immediate path leaves animState set, so later showSecondary calls return at
                // once until another show or crossfade call resets it.
                animState = ANIM_SHOW_SECONDARY;
                ViewUtils.setVisibilityIfChanged(primaryView, View.INVISIBLE);
                ViewUtils.setVisibilityIfChanged(secondaryView, View.INVISIBLE);
                return;
            }

            // Both views fade out, the secondary one quicker
            ObjectAnimator out = fadeOutAnimator(primaryView);
            Animator secondaryOut = fadeOutAnimator(secondaryView);
            if (secondaryOut != null) {
                secondaryOut.setDuration(100L);
            }

            final AnimatorSet set = playSet(out, secondaryOut);
            if (set == null) {
                showSecondary(true);
                return;
            }

            currentAnimator = set;
            animState = ANIM_SHOW_SECONDARY;
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    CrossfadeAnimator owner = CrossfadeAnimator.this;
                    if (set == owner.currentAnimator) {
                        owner.currentAnimator = null;
                        owner.animState = 0;
                        owner.showSecondary(true);
                    }
                }
            });
            set.start();
        }

        /**
         * Shows the primary view at full alpha and hides the secondary one, fading over 200 ms
         * unless immediate.
         */
        public final void crossfadeToPrimary(boolean immediate) {
            if (animState == ANIM_CROSSFADE_TO_PRIMARY) {
                // Already animating
                return;
            }

            animState = 0;

            final Animator prevAnimator = currentAnimator;
            if (prevAnimator != null) {
                currentAnimator = null;
                prevAnimator.cancel();
            }
            View secondaryView = this.secondaryView;
            View primaryView = this.primaryView;

            if (immediate) {
                animState = 0;
                // The primary view may be null for a target without a control view; only the
                // secondary view is then hidden.
                if (primaryView != null) {
                    ViewUtils.setVisibilityIfChanged(primaryView, View.VISIBLE);
                    primaryView.setAlpha(1f);
                }
                ViewUtils.setVisibilityIfChanged(secondaryView, View.INVISIBLE);
                return;
            }

            // The primary view fades in while the secondary fades out; with nothing to animate the
            // switch is made at once.
            final AnimatorSet set = playSet(fadeInAnimator(primaryView), fadeOutAnimator(secondaryView));
            if (set == null) {
                crossfadeToPrimary(true);
                return;
            }

            currentAnimator = set;
            animState = ANIM_CROSSFADE_TO_PRIMARY;
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    CrossfadeAnimator owner = CrossfadeAnimator.this;
                    // As in the other two methods, only the current set settles the views at its
                    // end.
                    if (set == owner.currentAnimator) {
                        owner.currentAnimator = null;
                        owner.animState = 0;
                        owner.crossfadeToPrimary(true);
                    }
                }
            });
            set.start();
        }
    }
}
