/*
 * One-call wrappers over bundle getters, a description-builder setter, a playback-info getter and
 * a view setting. The bundle readers return null for a missing string key and 0 for a missing int
 * key, so d_2.C is needed to tell a missing person count from a count of 0.
 */
package android.support.v4.media;

import android.media.MediaDescription;
import android.media.session.MediaController;
import android.os.PersistableBundle;
import android.view.View;

public final class e_2 {
    public static String D(PersistableBundle persistableBundle) {
        return persistableBundle.getString("extraLocusId");
    }

    public static int c(PersistableBundle persistableBundle) {
        return persistableBundle.getInt("extraPersonCount");
    }

    public static String m(PersistableBundle persistableBundle) {
        return persistableBundle.getString("uri");
    }

    public static void q(MediaDescription.Builder builder, CharSequence charSequence) {
        builder.setSubtitle(charSequence);
    }

    public static void t(MediaController.PlaybackInfo playbackInfo) {
        playbackInfo.getCurrentVolume();
    }

    public static void x(View view) {
        // Turns nested scrolling off; f_2.A turns it back on.
        view.setNestedScrollingEnabled(false);
    }
}
