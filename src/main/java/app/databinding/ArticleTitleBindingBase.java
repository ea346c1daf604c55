/*
 * Holds typed references for an article title layout: the title image, its wrapper frame and movie
 * frame, plus two included child bindings for the clip overlay and the media item.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppImageView;

abstract public class ArticleTitleBindingBase extends ViewDataBinding  {

    @NonNull
    public final FeedClipOverlayBinding clipOverlay;

    @NonNull
    public final MediaItemBinding cmnMedia;

    @NonNull
    public final AppFrameLayout movieLayout;

    @NonNull
    public final FrameLayout imgWrap;

    @NonNull
    public final AppImageView titleImage;

    public ArticleTitleBindingBase(Object bindingComponent, View root, AppImageView titleImage, FeedClipOverlayBinding clipOverlay, AppFrameLayout movieLayout, FrameLayout imgWrap, MediaItemBinding cmnMedia) {
        // Two local observable fields are reserved, one per included binding, which a subclass
        // reports to onFieldChange as ids 0 and 1.
        super(bindingComponent, root, 2);
        this.titleImage = titleImage;
        this.clipOverlay = clipOverlay;
        this.movieLayout = movieLayout;
        this.imgWrap = imgWrap;
        this.cmnMedia = cmnMedia;
    }

}
