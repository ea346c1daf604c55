/*
 * Image view with an optional draw listener around onDraw and a counter that can block
 * requestLayout. It also uses the same window-gone invalidation suppression as the other App*
 * views. onWindowVisibilityChanged records a GONE window, and onVisibilityAggregated suppresses
 * invalidate only while the superclass reacts to the view becoming invisible.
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
import androidx.appcompat.widget.AppCompatImageView;

public class AppImageView extends AppCompatImageView implements CanvasDrawListener.DrawListenerHost<AppImageView> {

    /**
     * Any positive value turns requestLayout into a no-op; this class never changes it.
     */
    public int requestLayoutSuppressCount;
    public boolean optimizeDetachedFromWindow = false;

    public boolean hiddenInWindow;

    public boolean suppressInvalidate = false;

    /**
     * Unlike the frame layout, setting this does not trigger a redraw; the new listener first
     * applies on the next onDraw.
     */
    public CanvasDrawListener<AppImageView> drawListener;


    public AppImageView(Context c, @Nullable AttributeSet attrs) {
        super(c, attrs);

        // The option comes from index 0, default false; the array is recycled in finally.
        TypedArray array = c.obtainStyledAttributes(attrs, Logger.DETACHED_ATTRS_3, 0, 0);
        try {
            this.optimizeDetachedFromWindow
                    = array.getBoolean(0, false);
        } finally {
            array.recycle();
        }
    }


    @Override
    public void setDrawListener(CanvasDrawListener<AppImageView> l) {
        this.drawListener = l;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        final CanvasDrawListener<AppImageView> l = this.drawListener;
        // A false onPreDraw skips both the image drawing and onPostDraw.
        if (l != null && !l.onPreDraw(this, canvas)) {
            return;
        }
        super.onDraw(canvas);
        if (l != null) {
            l.onPostDraw(canvas);
        }
    }

    public void setOptimizeDetachedFromWindow(boolean optimizeDetachedFromWindow) {
        this.optimizeDetachedFromWindow = optimizeDetachedFromWindow;
    }

    @Override
    public final void requestLayout() {
        // Requests are dropped, not queued; nothing here re-requests layout when the count returns
        // to zero.
        if(this.requestLayoutSuppressCount > 0) {
            return;
        }
        super.requestLayout();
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
        // Cleared right after the superclass call, so later invalidations go through.
        this.suppressInvalidate = false;
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Counts only on API 24 or later; on older levels this is always false.
        this.hiddenInWindow =
                visibility == View.GONE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
