/*
 * Chains steps on one view, each waiting for an event before running the next one. The events are
 * a delay, a layout pass, a pre-draw, or a ViewGroup having children. Steps are linked through
 * next in the order they are appended. run attaches the final action behind the tail and starts
 * the head. A nonzero delayMillis field gives every step a shared deadline, after which steps are
 * skipped. A positive delay argument to run also posts the action as a fallback.
 */
package app.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;

public final class ViewActionQueue {

    public final View view;
    public ViewAction head;
    public ViewAction tail;
    public int delayMillis;

    /**
     * next is the step to continue with, and deadline 0 means no deadline. Every step calls next,
     * and run sets next on the tail.
     */
    public abstract static class ViewAction implements Runnable {

        public final View view;
        public ViewAction next;
        public long deadline;

        public ViewAction(View view) {
            this.view = view;
        }

        public abstract void perform();

        /**
         * Sets the same deadline on this step and every later one. The recursion stops at the
         * first null next.
         */
        public final void setDeadline(long deadline) {
            this.deadline = deadline;
            ViewAction next = this.next;
            if (next instanceof ViewAction) {
                ((ViewAction) next).setDeadline(deadline);
            }
        }

        @Override
        public final void run() {
            // Actions reached after the deadline are skipped.
            if (deadline != 0) {
                long now = System.currentTimeMillis();
                // The deadline itself still counts as in time; only a later time skips the step,
                // and the chain ends there.
                if (now > deadline) return;
            }
            perform();
        }
    }

    public ViewActionQueue(View view) {
        this.view = view;
    }

    public static ViewActionQueue of(View view) {
        if (view == null) {
            throw new NullPointerException("view");
        }
        return new ViewActionQueue(view);
    }

    /**
     * Appends in constant time through tail. The first append sets both head and tail.
     */
    public final void append(ViewAction action) {
        ViewAction tail = this.tail;
        if (tail == null) {
            head = action;
            this.tail = action;
        } else {
            tail.next = action;
            this.tail = action;
        }
    }

    /** Drops the queued steps, so a following run starts from an empty chain. */
    public final void clear() {
        head = null;
        tail = null;
    }

    public final void delay(int delayMillis) {
        append(new DelayAction(view, delayMillis));
    }

    /**
     * Continues the chain after delayMillis ms, on the view's animation timing.
     */
    public static final class DelayAction extends ViewAction {

        public final int delayMillis;

        public DelayAction(View view, int delayMillis) {
            super(view);
            this.delayMillis = delayMillis;
        }

        @Override
        public final void perform() {
            long delay = delayMillis;
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    next.run();
                }
            };
            ViewCompat.postOnAnimationDelayed(view, action, delay);
        }
    }

    public final void relayout() {
        append(new RelayoutAction(view));
    }

    /**
     * The listener is added before requestLayout so the layout pass it triggers is seen. It is
     * removed on the first callback, so next runs once.
     */
    public static final class RelayoutAction extends ViewAction implements View.OnLayoutChangeListener {

        public RelayoutAction(View view) {
            super(view);
        }

        @Override
        public final void perform() {
            final View view = this.view;
            view.addOnLayoutChangeListener(this);
            view.requestLayout();
        }

        @Override
        public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            view.removeOnLayoutChangeListener(this);
            next.run();
        }
    }

    /**
     * A view that is not a ViewGroup counts as having children and continues at once. An empty
     * ViewGroup keeps listening until a layout change finds at least one child.
     */
    public static final class LayoutAction extends ViewAction implements View.OnLayoutChangeListener {

        public LayoutAction(View view) {
            super(view);
        }

        @Override
        public final void perform() {
            View view = this.view;
            boolean hasChildren = true;
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                hasChildren = vg.getChildCount() > 0;
            }
            if (hasChildren) {
                next.run();
                return;
            }
            view.addOnLayoutChangeListener(this);
        }

        @Override
        public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            final View view = this.view;
            boolean hasChildren = true;
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                hasChildren = vg.getChildCount() > 0;
            }
            if (!hasChildren) return;
            view.removeOnLayoutChangeListener(this);
            next.run();
        }
    }

    public final void whenPreDraw() {
        append(new PreDrawAction(view));
    }

    /**
     * invalidate makes sure a draw, and with it a pre-draw callback, happens. Returning true lets
     * that frame draw normally.
     */
    public static final class PreDrawAction extends ViewAction implements ViewTreeObserver.OnPreDrawListener {

        public PreDrawAction(View view) {
            super(view);
        }

        @Override
        public final void perform() {
            View view = this.view;
            view.getViewTreeObserver().addOnPreDrawListener(this);
            view.invalidate();
        }

        @Override
        public final boolean onPreDraw() {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            next.run();
            return true;
        }
    }

    /**
     * With an empty chain, the action runs at once on the calling thread, with no delay and no
     * deadline. Otherwise this.delayMillis sets the deadline: for example, 500 makes steps reached
     * more than 500 ms from now be skipped. A positive delay argument also posts the action after
     * that many ms, wrapped in OnceRunnable. The callback is placed in tail.next without moving
     * tail, so a second run replaces it.
     */
    public final void run(final int delayMillis, final Runnable action) {
        ViewAction head = this.head;
        if (head == null) {
            action.run();
            return;
        }
        if (this.delayMillis > 0) {
            head.setDeadline(System.currentTimeMillis() + this.delayMillis);
        }
        View view = this.view;
        Runnable local = action;
        if (delayMillis > 0) {
            Runnable delayed = new OnceRunnable(action);
            view.postDelayed(delayed, delayMillis);
            local = delayed;
        }
        tail.next = new CallbackAction(view, local);
        this.head.run();
    }
}
