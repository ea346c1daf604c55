/*
 * Text view with an optional draw listener around onDraw and a collapse method that sets its
 * measured size to zero. It also shares the window-gone invalidation suppression used by the other
 * App* views. onWindowVisibilityChanged records a GONE window, and suppressInvalidate is raised
 * only during the superclass call in onVisibilityAggregated.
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class AppTextView extends AppCompatTextView implements CanvasDrawListener.DrawListenerHost<AppTextView> {

    public boolean optimizeDetachedFromWindow = false;

    public boolean hiddenInWindow;

    public boolean suppressInvalidate = false;

    /**
     * Setting this does not trigger a redraw; the new listener first applies on the next onDraw.
     */
    public CanvasDrawListener<AppTextView> drawListener;


    public AppTextView(Context c, @Nullable AttributeSet attrs) {
        super(c, attrs);

        // The option comes from index 0, default false; the array is recycled in finally.
        TypedArray array = c.obtainStyledAttributes(attrs, Logger.DETACHED_ATTRS_5, 0, 0);
        try {
            this.optimizeDetachedFromWindow
                    = array.getBoolean(0, false);
        } finally {
            array.recycle();
        }
    }


    @Override
    public void setDrawListener(CanvasDrawListener<AppTextView> l) {
        this.drawListener = l;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        final CanvasDrawListener<AppTextView> l = this.drawListener;
        // A false onPreDraw skips both the text and onPostDraw.
        if(l != null && !l.onPreDraw(this, canvas)) return;
        super.onDraw(canvas);
        if(l != null) {
            l.onPostDraw(canvas);
        }
    }

    public final void collapse() {
        // Changes only the measured size; the next measure pass recomputes it.
        setMeasuredDimension(0, 0);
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
        // Suppression needs all three: becoming invisible, the option on, and a GONE window.
        if(!isVisible && this.optimizeDetachedFromWindow && this.hiddenInWindow) {
            // skip the invalidations triggered while the window is gone
            this.suppressInvalidate = true;
        }
        super.onVisibilityAggregated(isVisible);
        // Cleared right after the superclass returns, whether or not it was raised.
        this.suppressInvalidate = false;
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // On API levels below 24 this is always false.
        this.hiddenInWindow =
                visibility == View.GONE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
