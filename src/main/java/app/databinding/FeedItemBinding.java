/*
 * Holds typed references for a feed item layout: two frame views, an image, and two nested members
 * typed by their own binding classes rather than as views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppImageView;

public abstract class FeedItemBinding extends ViewDataBinding {
    @NonNull
    public final AppFrameLayout content;

    @NonNull
    public final FeedClipOverlayBinding footer;

    @NonNull
    public final AppImageView image;

    @NonNull
    public final AppFrameLayout overlay;

    @NonNull
    public final MediaItemBinding titleBar;

    public FeedItemBinding(Object _bindingComponent, View _root, MediaItemBinding titleBar,
                           AppImageView image, FeedClipOverlayBinding footer, AppFrameLayout content,
                           AppFrameLayout overlay) {
        // Reserves two local-field listener slots, where the other abstract bindings here pass
        // zero.
        super(_bindingComponent, _root, 2);
        this.titleBar = titleBar;
        this.image = image;
        this.footer = footer;
        this.content = content;
        this.overlay = overlay;
    }
}
