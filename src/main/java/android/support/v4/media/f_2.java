/*
 * Wrappers that each forward to one platform call: nested scrolling, a bundle string read, two
 * description-builder setters and a session command.
 */
package android.support.v4.media;

import android.media.MediaDescription;
import android.media.session.MediaController;
import android.os.PersistableBundle;
import android.os.ResultReceiver;
import android.view.View;

public final class f_2 {
    public static void A(View view) {
        view.setNestedScrollingEnabled(true);
    }

    public static String n(PersistableBundle persistableBundle) {
        return persistableBundle.getString("key");
    }

    public static void u(MediaDescription.Builder builder, CharSequence charSequence) {
        builder.setTitle(charSequence);
    }

    public static void v(MediaDescription.Builder builder, String mediaId) {
        builder.setMediaId(mediaId);
    }

    public static void x(MediaController mediaController, ResultReceiver resultReceiver) {
        // Sends the support-library command for the extra binder with no arguments bundle; any
        // reply arrives through the given receiver, not as a return value.
        mediaController.sendCommand("android.support.v4.media.session.command.GET_EXTRA_BINDER", null, resultReceiver);
    }
}
