/*
 * Moves a header view vertically through translationY as the list scrolls. Scroll callbacks record
 * dragging, and during a drag or fling they pass the velocity to consumeDelta, which each subclass
 * clamps to the view's height in one direction. animateTo instead runs a 300 ms ValueAnimator
 * whose listeners write the offset. state tracks the mode: 0 at rest, 1 moved by a fling, 2 fling
 * with nothing left to move, 3 animating.
 */
package app.header;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import jp.zallelix.app.application.AppContext;
import app.ui.IconAnimationTask;
import app.header.BaseListController.ItemsState;

public abstract class ScrollAnimator implements ScrollCallbacks {
    public int state = 0;

    /**
     * onFling acts only when this field or dragging is true.
     */
    public boolean flinging = false;
    public boolean dragging;
    /**
     * The current animation, or null. Listeners compare against it to ignore cancelled animators.
     */
    public ValueAnimator animator;
    public final View view;

    public ScrollAnimator(ViewGroup host) {
        this.view = host;
    }

    public int getViewHeight() {
        return view.getHeight();
    }

    /**
     * The offset is the view's translationY truncated to an int.
     */
    public int getOffset() {
        return (int) view.getTranslationY();
    }

    public void setOffset(int offset) {
        view.setTranslationY(offset);
    }

    /**
     * Returns how far to move the offset for a scroll delta, limited so the offset stays in range;
     * 0 means there is nothing to move.
     */
    public abstract int consumeDelta(int dy);

    public static class TopScroll extends ScrollAnimator {
        public TopScroll(ViewGroup host) {
            super(host);
        }

        @Override
        public final int consumeDelta(int dy) {
            // Keeps the offset between 0 and the view height. With height 100 and offset 30, dy 50
            // returns 50 and dy 90 returns 70. From offset 30, dy -50 returns -30, bringing the
            // offset back to 0.
            if (dy > 0) {
                int viewHeight = getViewHeight() - getOffset();
                if (viewHeight > 0) {
                    return Math.min(viewHeight, dy);
                }
                return 0;
            } else {
                int offset = 0 - getOffset();
                if (offset < 0) {
                    return Math.max(offset, dy);
                }
            }
            return 0;
        }
    }

    public static final class BottomScroll extends ScrollAnimator {
        public BottomScroll(ViewGroup host) {
            super(host);
        }

        @Override
        public final int consumeDelta(int dy) {
            // Keeps the offset between minus the view height and 0, moving it negative for
            // positive dy. With height 100 and offset 0, dy 30 returns -30. From -30, dy -50
            // returns 30, bringing the offset back to 0.
            if (dy > 0) {
                int offset = -getViewHeight() - getOffset();
                if (offset < 0) {
                    return Math.max(offset, -dy);
                }
            } else {
                int offset = 0 - getOffset();
                if (offset > 0) {
                    return Math.min(offset, -dy);
                }
            }
            return 0;
        }
    }

    @Override
    public final void onDragState(ItemsState itemsState, boolean isDragging) {
        this.dragging = isDragging;
    }

    @Override
    public final void onTouchEnd(ItemsState itemsState) {
        this.dragging = false;
        int scrolling = 0;
        // Only the fling states 1 and 2 return to 0 at touch end; a running animation in state 3
        // keeps its state.
        if (this.state == 1 || this.state == 2) {
            scrolling = 1;
        }
        if (scrolling == 0) {
            return;
        }
        this.state = 0;
    }

    @Override
    public final void onFling(int velocity, ItemsState itemsState) {
        // The velocity is used directly as the pixel delta.
        if ((!this.flinging && !this.dragging) || velocity == 0) {
            return;
        }
        int delta = this.consumeDelta(velocity);
        // State 2 marks a fling that hit the limit, and state 1 a fling that moved the view.
        if (delta == 0) {
            this.state = 2;
        } else {
            this.state = 1;
            this.setOffset(this.getOffset() + delta);
        }
    }

    public final void animateTo(int offset, int result, IconAnimationTask runnable) {
        // While an animation runs (state 3 with an animator), no new one is started and the
        // runnable is posted at once; the old animation keeps its own target.
        if (this.state != 3 || this.animator == null) {
            ValueAnimator animator = this.animator;
            // The field is cleared before cancel, so the listeners treat the cancelled animator as
            // stale.
            if (animator != null) {
                this.animator = null;
                animator.cancel();
            }
            boolean started = false;
            // Equal start and end values start nothing and post the runnable right away. For
            // example, animateTo(0, -120, r) animates from 0 to -120 over 300 ms, then posts r to
            // the view's next animation frame.
            if (offset != result) {
                this.state = 3;
                (this.animator = ValueAnimator.ofInt(offset, result)
                        .setDuration(300))
                        .addUpdateListener(new ValueUpdateListener(this));
                this.animator.addListener(new HeightAnimatorListener(this, result, runnable));
                this.animator.start();
                started = true;
            }
            if (started) {
                return;
            }
        }
        if (runnable != null) {
            AppContext.post(runnable);
        }
    }
}
