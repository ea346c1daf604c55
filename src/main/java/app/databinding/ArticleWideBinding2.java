/*
 * Holds the views of a wide article layout: an image, two wrapping frames, and two nested bindings
 * for included layouts. The subclass finds these views in the inflated tree, and they are assigned
 * once here, in parameter order.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppImageView;

public abstract class ArticleWideBinding2 extends ViewDataBinding {

    @NonNull
    public final MediaItemBinding cmnMedia;
    @NonNull
    public final AppImageView articleImage;
    @NonNull
    public final FeedClipOverlayBinding feedClipOverlay;
    @NonNull
    public final AppFrameLayout imageWrap;
    @NonNull
    public final AppFrameLayout textWrap;
    public ArticleWideBinding2(Object _bindingComponent, View _root
        ,MediaItemBinding cmnMedia
        ,AppImageView articleImage
        ,FeedClipOverlayBinding feedClipOverlay
        ,AppFrameLayout imageWrap
        ,AppFrameLayout textWrap
 ) {
    // The 2 is the count of local observable fields; ArticleWideBindingImpl uses local ids 0 and 1
    // for the two included bindings.
    super(_bindingComponent, _root, 2);
                this.cmnMedia = cmnMedia;
            this.articleImage = articleImage;
        this.feedClipOverlay = feedClipOverlay;
            this.imageWrap = imageWrap;
        this.textWrap = textWrap;
}
}
