/*
 * Holds direct references to the views of one article media layout: an image, a frame container,
 * and the bindings of two included sub-layouts. Callers reach these without looking views up, and
 * each field is set once in the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppImageView;

public abstract class ArticleMediaBinding2 extends ViewDataBinding {
    @NonNull
    public final FeedClipOverlayBinding clipOverlay;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final AppImageView image;

    @NonNull
    public final MediaItemBinding media;

    public ArticleMediaBinding2(Object obj, View view, AppImageView appImageView, FeedClipOverlayBinding feedClipOverlayBinding, FrameLayout frameLayout, MediaItemBinding media) {
        // The 2 passed up is the number of local field slots the base class reserves for change
        // tracking. The constructor's arguments come in a different order from the field
        // declarations.
        super(obj, view, 2);
        this.image = appImageView;
        this.clipOverlay = feedClipOverlayBinding;
        this.container = frameLayout;
        this.media = media;
    }
}
