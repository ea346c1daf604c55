/*
 * Linear layout that ignores invalidation requests made while the superclass reacts to aggregated
 * invisibility. This happens only when the option is on and the window was last reported GONE on
 * API 24 or later. onWindowVisibilityChanged sets hiddenInWindow and detach clears it.
 * suppressInvalidate is raised and lowered around the single superclass call in
 * onVisibilityAggregated.
 */
package jp.zallelix.app.view;

import app.log.Logger;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class AppLinearLayout extends LinearLayout {

    /**
     * Initialised from index 0 of the styled attributes, default false.
     */
    public boolean optimizeDetachedFromWindow = false;

    public boolean hiddenInWindow;

    public boolean suppressInvalidate = false;

    public AppLinearLayout(Context context, AttributeSet attrs){
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, Logger.DETACHED_ATTRS_4, 0, 0);
        try {
            this.optimizeDetachedFromWindow
                    = array.getBoolean(0, false);
        } finally {
            array.recycle();
        }
    }

    public void setOptimizeDetachedFromWindow(boolean optimizeDetachedFromWindow) {
        this.optimizeDetachedFromWindow = optimizeDetachedFromWindow;
    }

    @Override
    public final void invalidate() {
        // All three invalidate overloads share this check, so none of them gets through while
        // suppressed.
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
        // Cleared so that a re-attached view does not carry a stale GONE state.
        this.hiddenInWindow = false;
    }

    @Override
    public final void onVisibilityAggregated(boolean isVisible) {
        if(!isVisible && this.optimizeDetachedFromWindow && this.hiddenInWindow) {
            // skip the invalidations triggered while the window is gone
            this.suppressInvalidate = true;
        }
        super.onVisibilityAggregated(isVisible);
        // Always cleared, whether or not it was raised above.
        this.suppressInvalidate = false;
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.hiddenInWindow =
                visibility == View.GONE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
