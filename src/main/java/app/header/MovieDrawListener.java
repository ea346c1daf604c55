/*
 * Draw hook that lets the holder's movie loader draw a frame onto the view's canvas. onPreDraw
 * returns false once the loader has drawn a frame, and true when there is no loader or it drew
 * nothing. onPostDraw does nothing.
 */
package app.header;

import android.graphics.Canvas;
import android.view.View;

import jp.zallelix.app.view.CanvasDrawListener;
import jp.zallelix.app.view.movie.VideoTxTransition;

public final class MovieDrawListener implements CanvasDrawListener {
    public final VideoAutoplayBehavior.VideoPlaybackBinder holder;

    public MovieDrawListener(VideoAutoplayBehavior.VideoPlaybackBinder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onPreDraw(View view, Canvas canvas) {
        VideoTxTransition loader = this.holder.movieLoader;
        if (loader != null && loader.drawFrame(canvas)) {
            return false;
        }
        return true;
    }

    @Override
    public final void onPostDraw(Canvas canvas) {}
}
