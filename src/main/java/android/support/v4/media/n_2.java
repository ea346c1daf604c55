/*
 * Each method forwards its argument to one platform setter: big-picture large icon, icon tint,
 * description media URI, strict-mode resource-mismatch detection and print duplex mode.
 */
package android.support.v4.media;

import android.app.Notification;
import android.content.res.ColorStateList;
import android.graphics.drawable.Icon;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.StrictMode;
import android.print.PrintAttributes;

public final class n_2 {
    public static void k(Notification.BigPictureStyle bigPictureStyle, Icon icon) {
        bigPictureStyle.bigLargeIcon(icon);
    }

    public static void m(Icon icon, ColorStateList colorStateList) {
        icon.setTintList(colorStateList);
    }

    public static void o(MediaDescription.Builder builder, Uri uri) {
        builder.setMediaUri(uri);
    }

    /**
     * Only marks the policy builder; detection applies once the built policy is installed on a
     * thread.
     */
    public static void p(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectResourceMismatches();
    }

    /**
     * duplexMode is expected to be one of the PrintAttributes DUPLEX_MODE constants.
     */
    public static void q(PrintAttributes.Builder builder, int duplexMode) {
        builder.setDuplexMode(duplexMode);
    }
}
