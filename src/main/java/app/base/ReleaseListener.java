/*
 * Runs on every layout pass of the view it is attached to; only a change in height reaches the
 * overlay, so width-only changes and unchanged relayouts do nothing.
 */
package app.base;

import android.view.View;

/**
 * Re-sizes the overlay's content when its container changes height, for example when other
 * content is bound after the first layout.
 */
public final class ReleaseListener implements View.OnLayoutChangeListener {
    public final AnimatedOverlay outer;

    public ReleaseListener(AnimatedOverlay outer) {
        this.outer = outer;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Example: top 0 and bottom 800 before, then 0 and 960 after, compares 800 with 960, so
        // the content is re-placed.
        if (bottom - top != oldBottom - oldTop) {
            outer.adjustContentPosition();
        }
    }
}
