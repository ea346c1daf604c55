/*
 * Full-screen movie player view that inflates its own layout, wires every control button to the
 * attached MovieController, and draws an optional transition overlay above its children. Clicks
 * and touches are ignored, or only fed to the gesture detector, until a controller is set;
 * detachController clears it and releases the player. Touches below the header show the controls,
 * and a horizontal drag is turned into seek-bar steps that are forwarded to controller.seekTo.
 * Lifting the finger resumes playback through the controller's attached flag. Controls fade
 * through ViewFader instances, and the progress indicator is inflated from a stub on first use.
 */
package jp.zallelix.app.view.movie;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Locale;

import app.movie.control.ProgressSeekListener;
import app.movie.control.TapGestureListener;
import app.header.DelayedHideRunnable;
import app.header.ViewFader;
import jp.zallelix.app.R;
import jp.zallelix.app.application.AppContext;
import app.ui2.ClickActionAdapter;
import app.ui2.ViewActions;
import app.view.BehaviorTracker;
import app.view.ViewUtils;
import jp.zallelix.app.view.movie.CaptureTransition.TransitionStep;

public class MoviePlayerView extends ConstraintLayout {
    /**
     * Receives every event in onTouchEvent before the drag logic runs; long press is turned off in
     * the constructor.
     */
    public GestureDetector gestureDetector;
    /**
     * Drag state shared across the events of one gesture; it is reset on each ACTION_DOWN.
     */
    public TouchState touchState;

    public ViewGroup header;
    public View backButton;
    public ViewGroup footer;
    public View background;
    public View playButton;
    public View nextButton;
    public ViewStub progressStub;
    public View pauseButton;
    public View muteOnButton;
    public View muteOffButton;
    public View fullScreenOnButton;
    public View fullScreenOffButton;
    public TextView currentTimeText;
    public TextView maxTimeText;
    public AppCompatSeekBar seekBar;
    public TextView nextLabel;
    public View fullScreenButtons;

    /**
     * Built on this whole view rather than on backButton, so cancelling it affects the fade of the
     * entire player.
     */
    public ViewFader backAnimator;
    public ViewFader headerAnimator;
    public ViewFader footerAnimator;
    public ViewFader nextAnimator;
    public ViewFader backgroundAnimator;
    /**
     * Stays null until the first showProgress call inflates progressStub, so callers such as
     * cancelAnimations must check it.
     */
    public ViewFader progressAnimator;
    public VideoTxView player;

    /**
     * Null while no controller is attached; click, touch and layout handling skip their controller
     * work in that case.
     */
    public MovieController controller;
    /**
     * Drawn on top of the children in dispatchDraw; onFinish clears it only while it is still the
     * current overlay.
     */
    public DelayedOverlay overlay;

    public View fullScreenButtonsLeft;

    public View playButtons;
    public View nextWrapper;
    public View muteButtons;
    public View nextButtonGuide;

    public MoviePlayerView(final @NonNull Context context, final @Nullable AttributeSet attrs) {
        super(context, attrs);

        // One listener serves all eight buttons and picks its action by comparing the clicked view
        // with the fields; with no controller, every click is dropped.
        final ClickActionAdapter clickAction = new ClickActionAdapter(new ViewActions.ViewClickBase(null) {
            @Override
            public final void onClick(final @NonNull View v) {
                final MovieController p = controller;

                if (p == null) {
                    return;
                }

                if (v == backButton) {
                    p.onClose();
                } else if (v == nextButton) {
                    // Tracking needs a next item, but handleBack is called whether or not one
                    // exists.
                    if (p.action != null) {
                        BehaviorTracker.getInstance().trackTap(p.getPageUri(), p.action,
                                p.nodeData, p.position, p.getPanelComponentId());
                    }
                    p.handleBack();
                } else if (v == playButton) {
                    // Both guards must hold, so a tap during a transition or before the video is
                    // ready does nothing.
                    if (p.isVideoReady() && p.canTransition()) {
                        p.mutedByUser = false;
                        if (!p.videoView.isPlaying()) {
                            p.videoView.resumeOrRestart(false);
                        }
                        // Schedules the controller's progress check 500 ms ahead so the time text
                        // and seek bar start updating after playback resumes.
                        p.scheduleProgressCheck(500);
                        p.view.updatePlayButtons(true);
                        p.showControlsDefault();
                    }
                } else if (v == pauseButton) {
                    if (p.isVideoReady() && p.canTransition()) {
                        // Cancels the hide timer first so the controls stay on screen while
                        // paused, and showControlsDefault then shows them again.
                        p.hideTimer.cancel();
                        p.mutedByUser = false;
                        p.videoView.pause();
                        p.view.updatePlayButtons(false);
                        p.showControlsDefault();
                    }
                } else if (v == muteOnButton) {
                    p.setMuted(true, false);
                } else if (v == muteOffButton) {
                    p.setMuted(false, false);
                } else if (v == fullScreenOnButton) {
                    p.enterLandscape();
                } else if (v == fullScreenOffButton) {
                    p.enterReverseLandscape();
                }
            }
        });

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the layout directly to this view, which is why the findViewById calls below can
        // look up the child views.
        inflater.inflate(R.layout.layout_movie_player, this, true);

        this.player = findViewById(R.id.player);

        this.player.setForceAspectFit(true);

        this.header = findViewById(R.id.header);
        this.backButton = findViewById(R.id.btn_back);

        this.footer = findViewById(R.id.footer);
        this.background = findViewById(R.id.background);
        this.playButton = findViewById(R.id.btn_play);
        this.nextButton = findViewById(R.id.btn_next);
        this.progressStub = findViewById(R.id.progress_stub);

        this.playButton = findViewById(R.id.btn_play);
        this.pauseButton = findViewById(R.id.btn_pause);
        this.muteOnButton = findViewById(R.id.btn_mute_on);
        this.muteOffButton = findViewById(R.id.btn_mute_off);
        this.fullScreenOnButton = findViewById(R.id.btn_full_screen_on);
        this.fullScreenOffButton = findViewById(R.id.btn_full_screen_off);

        this.currentTimeText = findViewById(R.id.current_time);
        this.maxTimeText = findViewById(R.id.max_time);
        this.seekBar = findViewById(R.id.seek_bar);
        this.seekBar.setMax(100);

        this.nextLabel = findViewById(R.id.btn_next_label);
        this.fullScreenButtons = findViewById(R.id.fullscreen_buttons);
        this.fullScreenButtonsLeft = findViewById(R.id.fullscreen_buttons_left);

        this.playButtons = findViewById(R.id.play_buttons);
        this.nextWrapper = findViewById(R.id.btn_next_wrapper);
        this.muteButtons = findViewById(R.id.mute_buttons);
        this.nextButtonGuide = findViewById(R.id.next_button_guide);

        // The faders must exist before any touch or click reaches cancelAnimations or
        // onTouchEvent, which read them without null checks.
        this.backAnimator = new ViewFader(this, true);
        this.headerAnimator = new ViewFader(this.header, true);
        this.footerAnimator = new ViewFader(this.footer, true);
        this.nextAnimator = new ViewFader(this.nextButton, true);
        this.backgroundAnimator = new ViewFader(this.background, true);

        this.backButton.setOnClickListener(clickAction);
        this.nextButton.setOnClickListener(clickAction);
        this.playButton.setOnClickListener(clickAction);
        this.pauseButton.setOnClickListener(clickAction);
        this.muteOnButton.setOnClickListener(clickAction);
        this.muteOffButton.setOnClickListener(clickAction);
        this.fullScreenOnButton.setOnClickListener(clickAction);
        this.fullScreenOffButton.setOnClickListener(clickAction);
        this.seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));

        // Taps go to TapGestureListener; drags are handled by hand in onTouchEvent with
        // TouchState.
        this.gestureDetector = new GestureDetector(context, new TapGestureListener(this));
        this.gestureDetector.setIsLongpressEnabled(false);
        ViewUtils.setTouchSlop(context, this.gestureDetector, 3F);

        this.touchState = new TouchState(context);

        // As a clickable view, super.onTouchEvent returns true, so this view keeps receiving MOVE
        // and UP events after ACTION_DOWN.
        this.setClickable(true);
    }

    /**
     * Rounds both times to the nearest second, so 499 ms gives 0 s and 500 ms gives 1 s. For
     * example, pos 65,499 and total 120,000 give posSec 65 and "01:05".
     */
    public static String formatTime(final int pos, final int total) {
        final int posSec = (pos + 500) / 1000;
        final int totalSec = (total + 500) / 1000;

        // The layout depends on the total and not on the position. With a total of 3,600,000 ms, a
        // position of 3,725,000 ms prints "1:02:05", and a position of 5,000 prints "0:00:05".
        if (totalSec >= 3600) {
            // 1 hour
            return String.format(Locale.getDefault(), "%01d:%02d:%02d",
                    posSec / 3600,
                    (posSec / 60) % 60,
                    posSec % 60);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d",
                    posSec / 60,
                    posSec % 60);
        }
    }

    /**
     * Transition drawn over the player by dispatchDraw; it is registered in the overlay field and
     * removes itself from it when finished.
     */
    public final class DelayedOverlay extends VideoTxTransition {
        public boolean delayed;
        public Runnable pendingRunnable;

        public DelayedOverlay(final RectF rect, final TransitionStep step) {
            super(MoviePlayerView.this, MoviePlayerView.this.player, rect, step);
        }

        @Override
        public final void onFinish() {
            // The identity check keeps a newer overlay that has already replaced this one from
            // being cleared.
            if (overlay == this) {
                overlay = null;
            }
        }

        @Override
        public final void onPause() {

        }

        @Override
        public final void scheduleCancel(final FinishRunnable callback) {
            // Keeps the task in pendingRunnable; it wraps the finish callback in a
            // ControlsHideTask.
            this.pendingRunnable = new ControlsHideTask(this, callback);

            // Math.max(400, 1) is 400, so a delayed cancel always waits 400 ms; otherwise the task
            // runs at once on the caller's thread.
            if (this.delayed) {
                MoviePlayerView.this.postDelayed(this.pendingRunnable, Math.max(400, 1));
            } else {
                this.pendingRunnable.run();
            }
        }

        @Override
        public final boolean isReady() {
            // Stores the result of the inherited callback's tryStart, so a later scheduleCancel
            // waits only when that start returned true.
            return this.delayed = callback.tryStart();
        }
    }

    /**
     * The progress fader is not cancelled like the others; it is animated back to its default and
     * only exists after showProgress has run.
     */
    public final void cancelAnimations() {
        this.backAnimator.cancel();
        this.headerAnimator.cancel();
        this.footerAnimator.cancel();
        this.nextAnimator.cancel();
        this.backgroundAnimator.cancel();

        if (this.progressAnimator != null) {
            this.progressAnimator.animateDefault(null, false);
        }
    }

    /**
     * Returns false and does nothing when another controller is attached, so a stale controller
     * cannot detach its replacement.
     */
    public final boolean detachController(final MovieController item) {
        if (item != this.controller) {
            return false;
        }

        if (this.overlay != null) {
            this.overlay.finish();
        }

        // The controller is cleared before the player is released, so touch and click handling see
        // no controller from then on.
        this.controller = null;
        this.player.releasePlayer(true);

        return true;
    }

    /**
     * Touch-drag state: state 0 is idle, 1 means pressed below the header, and 2 means dragging
     * past the slop. startPoint anchors the slop and direction tests, and lastPoint gives the step
     * since the previous event.
     */
    public final class TouchState {
        public int state = 0;

        public final PointF startPoint = new PointF();
        public final PointF lastPoint = new PointF();
        public final float touchSlop;

        public TouchState(final Context context) {
            // Uses the platform's scaled slop, which is separate from the 3F value given to the
            // gesture detector.
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }
    }

    /**
     * Uses GONE, so both button groups also give up their layout space when hidden.
     */
    public void setFullScreenVisibility(final boolean isVisible) {
        ViewUtils.setVisibilityIfChanged(this.fullScreenButtons, isVisible ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibilityIfChanged(this.fullScreenButtonsLeft, isVisible ? View.VISIBLE : View.GONE);
    }

    public void setNextButtonText(final String text) {
        ViewUtils.setTextIfChanged(this.nextLabel, text);
    }

    /**
     * The stub is inflated only on the first call; later calls reuse the cached fader, because a
     * ViewStub cannot be inflated twice.
     */
    public final void showProgress(final int ms) {
        if (this.progressAnimator == null) {
            final View progress = this.progressStub.inflate();
            progress.setVisibility(View.INVISIBLE);

            this.progressAnimator = new ViewFader(progress, false);
            this.progressAnimator.duration = 200;
        }

        // Cancels the previous pending task so that only the timer scheduled by the latest call
        // stays active.
        this.progressAnimator.cancelPending();

        final AppContext.ScheduledTask task = new AppContext.ScheduledTask(
                new DelayedHideRunnable(this.progressAnimator));
        AppContext.postDelayed(task, ms);
        // Stored on the fader so the next showProgress call can cancel it through cancelPending.
        this.progressAnimator.pendingTimer = task;
    }

    @Override
    public final void dispatchDraw(final Canvas canvas) {
        // Children are drawn first, so the overlay frame ends up on top of the video and the
        // controls.
        super.dispatchDraw(canvas);

        if (this.overlay != null) {
            this.overlay.drawFrame(canvas);
        }
    }

    /**
     * Reads the position straight from the player; total is used both to choose the time format
     * and to cap the seek bar value.
     */
    public final void updateProgress(final int total) {
        int current;

        try {
            current = this.player.getCurrentPosition();
        } catch (final Exception e) {
            // A failure to read the position is treated like a negative position, and the method
            // returns without touching the UI.
            current = -1;
        }

        if (current < 0) {
            return;
        }

        ViewUtils.setTextIfChanged(this.currentTimeText, formatTime(current, total));

        // 最大値で頭打ちにする
        this.seekBar.setProgress(Math.min(current, total));
    }

    /**
     * The two buttons are always set to opposite visibilities. INVISIBLE keeps their layout space
     * so the controls do not shift.
     */
    public final void updateFullScreenButtons(final boolean isShown) {
        ViewUtils.setVisibilityIfChanged(this.fullScreenOnButton, isShown ? View.INVISIBLE : View.VISIBLE);
        ViewUtils.setVisibilityIfChanged(this.fullScreenOffButton, isShown ? View.VISIBLE : View.INVISIBLE);
    }

    public final void updateMuteButtons(final boolean isShown) {
        ViewUtils.setVisibilityIfChanged(this.muteOnButton, isShown ? View.INVISIBLE : View.VISIBLE);
        ViewUtils.setVisibilityIfChanged(this.muteOffButton, isShown ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * While playing, only the pause button is visible; while paused, only the play button is
     * visible.
     */
    public final void updatePlayButtons(final boolean isPlaying) {
        ViewUtils.setVisibilityIfChanged(this.playButton, isPlaying ? View.INVISIBLE : View.VISIBLE);
        ViewUtils.setVisibilityIfChanged(this.pauseButton, isPlaying ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // Reports the new size to the controller only when the bounds changed, and does so before
        // the children are laid out.
        if (changed && this.controller != null) {
            this.controller.onVideoSize(r - l, b - t);
        }

        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final Resources resources = getResources();

        // 左右のボタンのxマージン
        final int xMargin = resources.getDimensionPixelSize(R.dimen.toolbar_horizontal_padding);

        // The margins are set before super.onMeasure so they take effect in this measure pass.
        ViewUtils.setLeftMargin(this.backButton, xMargin, false);
        ViewUtils.setLeftMargin(this.muteButtons, xMargin, false);
        ViewUtils.setLeftMargin(this.playButtons, xMargin, false);
        ViewUtils.setRightMargin(this.fullScreenButtons, xMargin, false);
        ViewUtils.setRightMargin(this.nextWrapper, xMargin, false);

        // 次へのボタンはy位置固定
        final int nextY = resources.getDimensionPixelSize(R.dimen.movie_next_button_top);
        final ViewGroup.LayoutParams nextParams = this.nextButtonGuide.getLayoutParams();
        if (nextParams instanceof ConstraintLayout.LayoutParams) {
            final ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams)nextParams;
            // The guide is written only when its value differs, which avoids redundant layout
            // parameter changes on every measure.
            if (cl.guideEnd != nextY) {
                cl.guideEnd = nextY;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The first block shows the controls on a down or move event when the footer fade state is 3
     * or more. The second block runs the drag-to-seek state machine. Both blocks do nothing
     * without a controller.
     */
    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        final MovieController md = this.controller;
        if (md != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    if (md.isVideoReady() && md.canTransition()) {
                        // フッターのフェード状態 (1始まり)
                        final int footerState = md.view.footerAnimator.state;
                        if (footerState - 1 >= 2) {
                            md.showControlsDefault();
                        }
                    }

                    break;
                default:
                    break;
            }
        }

        // The gesture detector receives every event, including those handled by the seek logic
        // below.
        this.gestureDetector.onTouchEvent(event);

        final TouchState touch = this.touchState;
        final MoviePlayerView view = MoviePlayerView.this;
        final boolean hasPlayer = (view.controller != null);

        if (hasPlayer) {
            final int action = event.getActionMasked();
            boolean pause = false;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A press on or above the header bottom leaves the state at 0, so touches in
                    // the header area never seek or take part in the attached and resume
                    // handshake.
                    touch.state = 0;

                    touch.lastPoint.x = touch.startPoint.x = event.getX();
                    touch.lastPoint.y = touch.startPoint.y = event.getY();

                    if (!(touch.startPoint.y <= view.header.getBottom())) {
                        view.controller.attached = true;
                        view.controller.showControlsDefault();
                        touch.state = 1;
                    }

                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Only gestures that began below the header set pause; the resume step below
                    // then runs for them.
                    if (touch.state != 0) {
                        touch.state = 0;
                        pause = true;
                    }

                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touch.state != 0) {
                        final float x = event.getX();
                        final float y = event.getY();
                        float dragX, dragY;

                        // Until playback is possible, both points follow the finger, so the drag
                        // is measured from where the finger is once playback starts.
                        if (!view.player.isInPlaybackState()) {
                            touch.startPoint.set(x, y);
                            touch.lastPoint.set(x, y);
                            break;
                        }

                        dragX = x - touch.startPoint.x;
                        dragY = y - touch.startPoint.y;

                        // In state 1 nothing happens until the distance from startPoint exceeds
                        // touchSlop; after that the state stays at 2 for the rest of the gesture.
                        if (touch.state == 1) {
                            if (Math.hypot(dragX, dragY) > touch.touchSlop) {
                                touch.state = 2;
                            } else {
                                break;
                            }
                        }

                        // The step is measured from the previous event, so each move seeks only by
                        // the distance added since that event.
                        final float stepX = x - touch.lastPoint.x;
                        final float stepY = y - touch.lastPoint.y;

                        // 横方向の移動が支配的ならシーク
                        if (stepY != 0 && !(Math.abs(dragX / dragY) >= 2)) {
                            // When the drag is mostly vertical, startPoint is shifted by the same
                            // step, so the vertical movement adds nothing to the overall drag
                            // direction. With dragY of 0, the float division gives infinity and
                            // the move counts as horizontal.
                            touch.startPoint.offset(stepX, stepY);
                        } else {
                            // The usable track width excludes padding, so a finger movement across
                            // the whole track maps onto the whole range from 0 to max.
                            final int barWidth = view.seekBar.getWidth()
                                    - view.seekBar.getPaddingLeft() - view.seekBar.getPaddingRight();
                            // With a track 1000 px wide, a max of 100 and stepX of 25, this gives
                            // 2.5, which truncates to 2. The result is then clamped to the range 0
                            // to max.
                            final int offs = (int)(stepX * view.seekBar.getMax() / barWidth);
                            final int newProgress = view.seekBar.getProgress();
                            final int oldProgress = Math.min(
                                    Math.max(newProgress + offs, 0), view.seekBar.getMax());

                            // The controller is told to seek only when the clamped value actually
                            // changes.
                            if (newProgress != oldProgress) {
                                view.seekBar.setProgress(oldProgress);
                                view.controller.seekTo(oldProgress);
                            }
                        }

                        // lastPoint is updated even when no seek happened, so the next step is
                        // measured from this event.
                        touch.lastPoint.set(x, y);
                    }

                    break;
            }

            if (pause) {
                final MovieController ct = view.controller;

                // A down event below the header sets attached. Here it is cleared, and
                // resume(true) runs only when the controller's state is 0.
                if (ct.attached) {
                    ct.attached = false;

                    if (ct.state == 0) {
                        ct.resume(true);
                    }
                }
            }
        }

        // The view is clickable, so this normally returns true and the rest of the gesture keeps
        // arriving.
        return super.onTouchEvent(event);
    }

}
