/*
 * Exposes typed references to a feed clip's thumbnail, badge and container, plus two nested
 * bindings: one for a media item and one for the clip overlay. All of these are fixed in the
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppImageView;

public abstract class FeedClipBinding2 extends ViewDataBinding {
    @NonNull
    public final AppImageView thumbnail;
    @NonNull
    public final AppImageView badge;
    @NonNull
    public final FeedClipOverlayBinding overlay;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final MediaItemBinding media;

    public FeedClipBinding2(Object _bindingComponent, View _root, AppImageView thumbnail, AppImageView badge, FeedClipOverlayBinding overlay, FrameLayout container, MediaItemBinding media) {
        // Reserves two observable slots with the base class, one more than the number of nested
        // bindings minus one; a subclass may watch both children.
        super(_bindingComponent, _root, 2);
        this.thumbnail = thumbnail;
        this.badge = badge;
        this.overlay = overlay;
        this.container = container;
        this.media = media;
    }

}
