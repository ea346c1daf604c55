/*
 * Opens the video at most once from a posted check, creating a Surface over the view's texture.
 */
package app.movie.control;

import android.view.Surface;

import jp.zallelix.app.view.movie.VideoTxView;

/**
 * Runnable posted by openVideo while the view has no surface yet: once the texture exists it
 * takes its surface and opens the video. Dropped when onSurfaceTextureAvailable comes first.
 */
public final class SurfaceSetupTask implements Runnable {
    public final VideoTxView view;

    public SurfaceSetupTask(VideoTxView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        VideoTxView view = this.view;
        // Another listener in the slot means this task is stale, so it does nothing.
        if (view.surfaceTextureListener != this) {
            return;
        }
        view.surfaceTextureListener = null;
        // An existing surface, or a texture not yet available, leaves the video unopened here.
        if (view.surface == null && view.isAvailable()) {
            view.surface = new Surface(view.getSurfaceTexture());
            view.openVideo();
        }
    }
}
