/*
 * One-call wrappers over bundle, outline, description-builder and playback-info methods.
 */
package android.support.v4.media;

import android.graphics.Bitmap;
import android.graphics.Outline;
import android.media.MediaDescription;
import android.media.session.MediaController;
import android.os.PersistableBundle;

public final class i_2 {
    public static boolean C(PersistableBundle persistableBundle) {
        return persistableBundle.containsKey("extraLongLived");
    }

    /**
     * The rectangle starts at the origin and spans the full size: with width 100, height 40 and
     * radius 8, the 100-by-40 shape gets corners rounded by 8 units.
     */
    public static void t(Outline outline, int width, int height, float radius) {
        outline.setRoundRect(0, 0, width, height, radius);
    }

    public static void x(MediaDescription.Builder builder, Bitmap bitmap) {
        builder.setIconBitmap(bitmap);
    }

    public static void y(MediaController.PlaybackInfo playbackInfo) {
        playbackInfo.getVolumeControl();
    }

    public static void z(PersistableBundle persistableBundle, String key) {
        // Stores a null value under the key rather than removing it, so containsKey still reports
        // true for that key.
        persistableBundle.putString(key, null);
    }
}
