/*
 * Thin static wrappers over platform media, notification, bundle and view calls, each forwarding
 * its arguments to one method. The PersistableBundle readers pair with e_2: C tells whether
 * "extraPersonCount" is present, which matters because e_2.c reads that key with getInt and gets 0
 * when it is absent.
 */
package android.support.v4.media;

import android.app.Notification;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.os.Bundle;
import android.os.Parcel;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.RemoteViews;

public final class d_2 {
    public static boolean C(PersistableBundle persistableBundle) {
        return persistableBundle.containsKey("extraPersonCount");
    }

    /**
     * getString yields null when "name" is missing.
     */
    public static String l(PersistableBundle persistableBundle) {
        return persistableBundle.getString("name");
    }

    public static void p(Notification notification, RemoteViews remoteViews) {
        notification.headsUpContentView = remoteViews;
    }

    public static void r(MediaDescription.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static void s(MediaDescription.Builder builder, CharSequence charSequence) {
        builder.setDescription(charSequence);
    }

    /**
     * Flags 0 request a plain write with no return-value handling.
     */
    public static void t(MediaMetadata mediaMetadata, Parcel parcel) {
        mediaMetadata.writeToParcel(parcel, 0);
    }

    public static void u(MediaController.PlaybackInfo playbackInfo) {
        playbackInfo.getMaxVolume();
    }

    /**
     * Clips drawing to the view's outline, such as the rounded rectangle that i_2.t sets up.
     */
    public static void y(View view) {
        view.setClipToOutline(true);
    }
}
