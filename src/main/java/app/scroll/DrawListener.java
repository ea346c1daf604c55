/*
 * Brackets the host's draw: the canvas saved in onPreDraw is restored in onPostDraw, so the clip
 * stays off later drawing.
 */
package app.scroll;

import android.graphics.Canvas;
import android.view.View;

import jp.zallelix.app.view.CanvasDrawListener;

/**
 * Clips its host's drawing to leave a gap of the given width at the left and right edges, so
 * pages shown side by side stay apart.
 */
public final class DrawListener<T extends View> implements CanvasDrawListener<T> {
    public final int gap;

    public DrawListener(int gap) {
        this.gap = gap;
    }

    @Override
    public boolean onPreDraw(T target, Canvas canvas) {
        canvas.save();
        // E.g. width 1080 and gap 24 keep x 24 to 1056; a gap over half the width clips
        // everything.
        canvas.clipRect(gap, 0, target.getWidth() - gap, target.getHeight());
        return true;
    }

    @Override
    public void onPostDraw(Canvas canvas) {
        canvas.restore();
    }
}
