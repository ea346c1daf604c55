/*
 * A view that supports draw hooks takes a listener through DrawListenerHost; onPreDraw gets the
 * target view and canvas before drawing, and onPostDraw gets the canvas after.
 */
package jp.zallelix.app.view;

import android.graphics.Canvas;
import android.view.View;

public interface CanvasDrawListener<T extends View> {

    interface DrawListenerHost<T extends View> {
        void setDrawListener(CanvasDrawListener<T> listener);
    }

    boolean onPreDraw(T target, Canvas canvas);

    void onPostDraw(Canvas canvas);
}
