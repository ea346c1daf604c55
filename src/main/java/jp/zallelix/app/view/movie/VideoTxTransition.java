/*
 * Replaces a playing video with a still: it pauses the video, grabs the current frame as a Bitmap,
 * hides the video view and draws the frame into destRect until finished. state moves to 1 in
 * start2(), to 2 once the frame is captured, to 3 on the first drawFrame(), to 4 when the subclass
 * gets isReady() and scheduleCancel(), and to 5 in finish(). finish() can come from the 800 ms
 * timeout or a cancel. It restores alpha, frees the bitmap and runs the callback once.
 */
package jp.zallelix.app.view.movie;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import jp.zallelix.app.application.AppContext;
import app.task.Cancellable;
import app.view.ViewUtils;

public abstract class VideoTxTransition implements Cancellable {

    public final View view;
    public final VideoTxView videoView;
    public final RectF destRect;
    public final float savedAlpha;
    public final FinishRunnable cancelTask = new FinishRunnable();
    /**
     * State:
     * 0: initialized,
     * 1: video paused, frame capture pending,
     * 2: frame captured,
     * 3: frame drawn,
     * 4: animation running,
     * 5: finished or canceled
     */
    public int state = 0;
    public TransitionCallback callback;
    public Bitmap frame;
    public Rect srcRect;

    public VideoTxTransition(View view, VideoTxView movieView, RectF rect, TransitionCallback callback) {
        this.view = view;
        this.videoView = movieView;
        this.callback = callback;
        RectF movieRect = ViewUtils.getViewRect(view);
        // destRect is the given rectangle moved into this view's coordinates; for example, rect
        // left/top (100,200) with the view at (40,50) gives (60,150).
        this.destRect = new RectF(rect);
        this.destRect.offset(-movieRect.left, -movieRect.top);

        // Restored in finish(), because the capture step sets the video's alpha to 0.
        this.savedAlpha = movieView.getAlpha();
    }

    public abstract void onPause();

    public abstract boolean isReady();

    public abstract void scheduleCancel(FinishRunnable runnable);

    public abstract void onFinish();

    public final boolean drawFrame(Canvas canvas) {
        if (this.frame == null) {
            return false;
        }
        canvas.drawBitmap(this.frame, srcRect, destRect, ViewUtils.antiAliasPaint);
        // Only the first draw after capture advances the state. The posted step runs later, and
        // its state check skips it if finish() has set 5 in the meantime.
        if (this.state == 2) {
            this.state = 3;

            AppContext.post(new Runnable() {
                @Override
                public final void run() {
                    if (state == 3) {
                        state = 4;
                        isReady();
                        scheduleCancel(cancelTask);
                    }
                }
            });
        }

        return true;
    }

    @Override
    public final void cancel() {
        this.finish();
    }

    public final void finish() {
        // Idempotent: later calls, including the timeout, return here.
        if (this.state == 5) {
            return;
        }
        this.state = 5;
        if (this.frame != null) {
            this.frame.recycle();
            this.frame = null;
        }
        this.videoView.setAlpha(this.savedAlpha);
        AppContext.cancel(this.cancelTask);
        this.onFinish();
        TransitionCallback cb = this.callback;
        // Cleared before running, so the callback fires at most once.
        if (cb != null) {
            this.callback = null;
            cb.runCallback();
        }
    }

    /**
     * Starts the transition: pauses the video and captures its current frame.
     */
    public final boolean start2() {
        if (this.state != 0) {
            return false;
        }

        final VideoTxView view = videoView;
        if (!view.isPlaying()) {
            return false;
        }
        this.state = 1;
        view.pause();
        this.onPause();
        // Timeout: if nothing finishes the transition within 800 ms, cancelTask calls finish().
        AppContext.postDelayed(cancelTask, 800);

        AppContext.postDelayed(new Runnable() {
            @Override
            public final void run() {
                VideoTxView viewCopy = view;
                if (state == 1) {
                    state = 2;
                    try {
                        frame = viewCopy.getBitmap();
                    } catch (Exception ignore) {
                    }
                    // A capture that throws or returns null ends the transition, which restores
                    // alpha and runs the callback.
                    if (frame == null) {
                        finish();
                        return;
                    }
                    // Hides the paused video so only the frame drawn by drawFrame() shows; srcRect
                    // covers the whole bitmap.
                    viewCopy.setAlpha(0);
                    srcRect = new Rect(0, 0, frame.getWidth(), frame.getHeight());
                    VideoTxTransition.this.view.invalidate();

                }
            }
        }, 10);
        return true;
    }

    /**
     * Finishes the transition.
     */
    public final class FinishRunnable implements Runnable {
        @Override
        public final void run() {
            VideoTxTransition.this.finish();
        }
    }

    public interface TransitionCallback {
        boolean tryStart();

        void runCallback();
    }

}
