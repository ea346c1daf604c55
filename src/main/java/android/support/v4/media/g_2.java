/*
 * Two one-line wrappers: one sets the icon URI on a MediaDescription builder, and the other
 * queries the playback type of a PlaybackInfo.
 */
package android.support.v4.media;

import android.media.MediaDescription;
import android.media.session.MediaController;
import android.net.Uri;

public final class g_2 {
    public static void u(MediaDescription.Builder builder, Uri uri) {
        builder.setIconUri(uri);
    }

    public static void v(MediaController.PlaybackInfo playbackInfo) {
        playbackInfo.getPlaybackType();
    }
}
