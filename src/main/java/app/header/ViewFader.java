/*
 * Fades one view in and out and tracks its place in that cycle in state. setShown fades or snaps
 * it visible, animateVisibility fades or snaps it hidden, and startDelayedTimer queues a
 * DelayedShowRunnable that cancelPending can drop. Animated changes end in ShowEndAction or
 * HideEndAction, which act only if the state is still the matching pending one, so a later call
 * wins over an older animation.
 */
package app.header;

import android.view.View;

import androidx.core.view.ViewCompat;

import app.task.Cancellable;
import app.movie.control.ExpandStartRunnable;
import app.view.ViewUtils;
import jp.zallelix.app.application.AppContext;

public final class ViewFader implements Cancellable {
    public static final int STATE_INITIAL           = 0x01; //!< Initial state
    public static final int STATE_SHOW_PENDING      = 0x03; //!< view will be visible
    public static final int STATE_HIDE_PENDING      = 0x02; //!< view will be gone
    public static final int STATE_VISIBLE           = 0x04; //!< visible

    public final View view;
    /**
     * Starts as STATE_VISIBLE when the view is VISIBLE at construction, else STATE_INITIAL, which
     * marks a hidden view.
     */
    public int state;
    /**
     * When true, a hidden view becomes INVISIBLE and keeps its space; otherwise it becomes GONE.
     */
    public final boolean hideAsInvisible;
    public int duration = 300;

    public AppContext.ScheduledTask pendingTimer;

    public ViewFader(final View view, final boolean hideAsInvisible) {
        super();
        this.view = view;
        this.state = this.view.getVisibility() == View.VISIBLE ? STATE_VISIBLE : STATE_INITIAL;
        this.hideAsInvisible = hideAsInvisible;
    }

    public final void cancelPending() {
        final AppContext.ScheduledTask pendingTimer = this.pendingTimer;
        if (pendingTimer == null) {
            return;
        }
        this.pendingTimer = null;
        pendingTimer.cancel();
    }

    /**
     * Hides the view. Only a VISIBLE view with animate set fades out, and then finishAction runs
     * from HideEndAction; every other path hides at once and runs finishAction before returning.
     */
    public final void animateVisibility(final int duration, final Runnable finishAction, final boolean animate) {
        final View view = this.view;
        cancelPending();
        boolean done = true;
        switch (view.getVisibility()) {
        case View.VISIBLE:
            if (animate) {
                this.state = STATE_HIDE_PENDING;
                final Runnable endAction = new HideEndAction(this, finishAction);
                ViewCompat.animate(view).setDuration(duration).alpha(0f).withEndAction(endAction).start();
                if (finishAction != null) {
                    // The same end action is posted 100 ms after the fade should end, so
                    // finishAction still runs if the animation's end callback never fires.
                    AppContext.postDelayed(endAction, duration + 100);
                }
            } else {
                hideImmediately();
                ViewCompat.animate(view).cancel();
                done = false;
            }
            break;
        default:
            // A view that is not VISIBLE but is still tracked as shown or pending is re-hidden to
            // match; one already at STATE_INITIAL is left alone.
            if (this.state != STATE_INITIAL) {
                hideImmediately();
            }
            done = false;
            break;
        }
        if (!done) {
            if (finishAction != null) {
                finishAction.run();
            }
        }
    }

    @Override
    public final void cancel() {
        ViewCompat.animate(this.view).cancel();
        cancelPending();
    }

    public final void animateDefault(final Runnable finishAction, final boolean animate) {
        animateVisibility(duration, finishAction, animate);
    }

    public final void hideImmediately() {
        this.state = STATE_INITIAL;
        final int visibility = hideAsInvisible ? View.INVISIBLE : View.GONE;
        ViewUtils.setVisibilityIfChanged(this.view, visibility);
    }

    public final void startDelayedTimer(final int length) {
        cancelPending();
        final DelayedShowRunnable task = new DelayedShowRunnable(this);
        final AppContext.ScheduledTask timer = new AppContext.ScheduledTask(task);
        AppContext.postDelayed(timer, length);
        this.pendingTimer = timer;
    }

    /**
     * Shows the view. Nothing changes when it is VISIBLE and STATE_VISIBLE, or already fading in
     * with animate set. A show-pending view with animate false snaps to full alpha, and a
     * hide-pending view fades back in.
     */
    public final void setShown(final ExpandStartRunnable runnable, final boolean animate) {
        int duration = this.duration;
        cancelPending();
        final View view = this.view;
        boolean changed = true;
        switch (view.getVisibility()) {
        case View.VISIBLE:
            switch (this.state) {
            case STATE_SHOW_PENDING:
                if (!animate) {
                    break;
                }
            case STATE_VISIBLE:
                changed = false;
            }
            break;
        }
        if (!changed) {
            /* Do nothing */
        }
        else if (!animate) {
            this.state = STATE_VISIBLE;
            view.setAlpha(1f);
            ViewUtils.setVisibilityIfChanged(view, View.VISIBLE);
            ViewCompat.animate(view).cancel();
        }
        else {
            this.state = STATE_SHOW_PENDING;
            // A hidden view starts from alpha 0; a view still visible mid-hide fades up from its
            // current alpha.
            if (view.getVisibility() != View.VISIBLE) {
                view.setAlpha(0);
                view.setVisibility(View.VISIBLE);
            }
            final ShowEndAction endAction = new ShowEndAction(this, runnable);
            final int end = duration;
            ViewCompat.animate(view).setDuration(duration).alpha(1f).withEndAction(endAction).start();
            if (runnable != null) {
                AppContext.postDelayed(endAction, end + 100);
            }
            return;
        }
        // When no fade starts, runnable is passed to AppContext.cancel instead of being run.
        if (runnable != null) {
            AppContext.cancel(runnable);
        }
    }
}
