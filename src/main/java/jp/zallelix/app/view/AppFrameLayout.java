/*
 * Frame layout that lets an outside listener wrap its own drawing and each child's drawing, and
 * that can drop invalidations while its window is gone. draw and dispatchDraw share
 * activeDrawListener, so a listener's pre and post hooks run around only the outermost of the two
 * nested calls. The window-gone option comes from a styled attribute. onWindowVisibilityChanged
 * records whether the window is GONE, and onVisibilityAggregated raises suppressInvalidate only
 * while the superclass handles the change.
 */
package jp.zallelix.app.view;

import app.log.Logger;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AppFrameLayout extends FrameLayout implements CanvasDrawListener.DrawListenerHost<AppFrameLayout> {

    /**
     * Read from index 0 of the styled attributes, default false; setOptimizeDetachedFromWindow can
     * also change it.
     */
    public boolean optimizeDetachedFromWindow = false;

    /**
     * True only while the window is GONE on API 24 or later; cleared on detach.
     */
    public boolean hiddenInWindow;

    /**
     * Raised only for the duration of super.onVisibilityAggregated. While it is true, all three
     * invalidate overloads return without doing anything.
     */
    public boolean suppressInvalidate = false;

    public CanvasDrawListener<AppFrameLayout> drawListener;
    /**
     * Non-null while a listener's hooks are active, so the dispatchDraw nested inside draw does
     * not call them a second time.
     */
    public CanvasDrawListener<AppFrameLayout> activeDrawListener;

    public CanvasDrawListener<View> drawChildListener;


    public AppFrameLayout(Context context, AttributeSet attrs){
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, Logger.DETACHED_ATTRS_2, 0, 0);
        try {
            this.optimizeDetachedFromWindow
                    = array.getBoolean(0, false);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading it throws.
            array.recycle();
        }
    }

    @Override
    public void setDrawListener(CanvasDrawListener<AppFrameLayout> drawListener) {
        // Passing the current listener again does nothing and avoids a redraw.
        if(this.drawListener == drawListener) return;
        this.drawListener = drawListener;
        invalidate();
    }

    public void setDrawChildListener(CanvasDrawListener<View> drawChildListener) {
        this.drawChildListener = drawChildListener;
    }

    @Override
    public final void draw(Canvas canvas) {
        // the listener is only invoked once even though draw() calls dispatchDraw()
        final CanvasDrawListener<AppFrameLayout> l =
                (this.activeDrawListener == null) ? this.drawListener : null;
        if(l != null) {
            // A false result from onPreDraw skips the whole draw, including children and
            // onPostDraw.
            if(!l.onPreDraw(this, canvas)) return;
            this.activeDrawListener = l;
        }
        super.draw(canvas);
        if(l != null) {
            l.onPostDraw(canvas);
            this.activeDrawListener = null;
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        final CanvasDrawListener<AppFrameLayout> l =
                (this.activeDrawListener == null) ? this.drawListener : null;
        if(l != null) {
            // Reached with a listener only when no enclosing draw call is running the hooks; a
            // false result skips drawing the children.
            if(!l.onPreDraw(this, canvas)) return;
            this.activeDrawListener = l;
        }
        super.dispatchDraw(canvas);
        if(l != null) {
            l.onPostDraw(canvas);
            this.activeDrawListener = null;
        }
    }

    @Override
    public final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        final CanvasDrawListener<View> l = this.drawChildListener;
        if(l != null) {
            // The boolean result is ignored, so the child is drawn regardless of what onPreDraw
            // returns.
            l.onPreDraw(child, canvas);
        }
        final boolean more = super.drawChild(canvas, child, drawingTime);
        // Re-read after the child is drawn, so if the listener was replaced during the child's
        // draw, the new one receives the post hook.
        final CanvasDrawListener<View> after = this.drawChildListener;
        if(after != null) {
            after.onPostDraw(canvas);
        }
        return more;
    }

    @Override
    public final void removeViewAt(int index) {
        // Negative indices are reported through the logger and dropped instead of reaching the
        // superclass.
        if(index < 0) {
            Logger.reportException(new IllegalStateException("removeViewAt invalid index=" + index));
            return;
        }
        super.removeViewAt(index);
    }

    public void setOptimizeDetachedFromWindow(boolean optimizeDetachedFromWindow) {
        this.optimizeDetachedFromWindow = optimizeDetachedFromWindow;
    }

    @Override
    public final void invalidate() {
        if(this.suppressInvalidate) return;
        super.invalidate();
    }

    @Override
    public final void invalidate(int l, int t, int r, int b) {
        if(this.suppressInvalidate) return;
        super.invalidate(l, t, r, b);
    }

    @Override
    public final void invalidate(Rect dirty) {
        if(this.suppressInvalidate) return;
        super.invalidate(dirty);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.hiddenInWindow = false;
    }

    @Override
    public final void onVisibilityAggregated(boolean isVisible) {
        // All three conditions must hold: the view is becoming invisible, the option is on, and
        // the window was reported GONE.
        if(!isVisible && this.optimizeDetachedFromWindow && this.hiddenInWindow) {
            // skip the invalidations triggered while the window is gone
            this.suppressInvalidate = true;
        }
        super.onVisibilityAggregated(isVisible);
        // Cleared unconditionally, so invalidations work again as soon as the superclass returns.
        this.suppressInvalidate = false;
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // On API levels below 24 this stays false, so nothing is ever suppressed there.
        this.hiddenInWindow =
                visibility == View.GONE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
