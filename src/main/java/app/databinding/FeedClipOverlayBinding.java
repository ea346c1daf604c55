/*
 * Holds the clip overlay's views: an add-to-album image, clip and clipped text buttons, and the
 * frame they sit on. ArticleWideBinding2 exposes an instance of this binding as feedClipOverlay.
 * The fields are set once, in parameter order.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.AppTextView;

public abstract class FeedClipOverlayBinding extends ViewDataBinding {

    @NonNull
    public final AppImageView addToAlbumButton;
    @NonNull
    public final AppTextView clipButton;
    @NonNull
    public final AppFrameLayout clipBaseLayout;
    @NonNull
    public final AppTextView clippedButton;
    public FeedClipOverlayBinding(Object _bindingComponent, View _root
        ,AppImageView addToAlbumButton
        ,AppTextView clipButton
        ,AppFrameLayout clipBaseLayout
        ,AppTextView clippedButton
 ) {
    // Zero local observable fields are tracked.
    super(_bindingComponent, _root, 0);
                        this.addToAlbumButton = addToAlbumButton;
            this.clipButton = clipButton;
            this.clipBaseLayout = clipBaseLayout;
            this.clippedButton = clippedButton;
}
}
