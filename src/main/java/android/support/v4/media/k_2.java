/*
 * Adapts the framework subscription callback to a j_2 listener held in a final field. Each event
 * first prepares the bundle's class loader and then forwards: loaded children go to a, and errors
 * go to d.
 */
package android.support.v4.media;

import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.NonNull;

import java.util.List;

public final class k_2<T extends j_2>
extends MediaBrowser.SubscriptionCallback {
    public final T a;

    public k_2(T callback) {
        this.a = callback;
    }

    @Override
    public final void onChildrenLoaded(@NonNull String parentId, List<MediaBrowser.MediaItem> list, @NonNull Bundle bundle) {
        // Sets the class loader before anything reads the options bundle, so support-library
        // parcelable extras in it can be unparceled.
        MediaSessionCompat.ensureClassLoader(bundle);
        Object callback = this.a;
        ((j_2)callback).a(list);
    }

    @Override
    public final void onError(@NonNull String parentId, @NonNull Bundle bundle) {
        // Neither parentId nor the bundle is passed on, since d takes no arguments.
        MediaSessionCompat.ensureClassLoader(bundle);
        Object callback = this.a;
        ((j_2)callback).d();
    }
}
