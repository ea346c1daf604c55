/*
 * Abstract holder for a feed article layout's views: two included bindings (media and clip
 * overlay), the article image and three AppFrameLayout wrappers, all exposed as final fields. The
 * 2 passed up sizes the superclass's table of observed local fields, so subclasses may use
 * localFieldId 0 and 1.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppImageView;

public abstract class FeedArticleBaseBinding extends ViewDataBinding {
    
    @NonNull
    public final MediaItemBinding mediaBinding;
    @NonNull
    public final AppImageView articleImage;
    @NonNull
    public final FeedClipOverlayBinding overlayBinding;
    @NonNull
    public final AppFrameLayout imageWrap;
    @NonNull
    public final AppFrameLayout textWrap;
    @NonNull
    public final AppFrameLayout marginTop;
    
    
    public FeedArticleBaseBinding(final Object bindingComponent,
            final View view, final MediaItemBinding mediaBinding,
            final AppImageView articleImage,
            final FeedClipOverlayBinding overlayBinding,
            final AppFrameLayout imageWrap, final AppFrameLayout textWrap,
            final AppFrameLayout marginTop) {
        
        // Fields are assigned only after this call returns, so they are still null while the
        // superclass constructor runs.
        super(bindingComponent, view, 2);
        
        this.mediaBinding = mediaBinding;
        this.articleImage = articleImage;
        this.overlayBinding = overlayBinding;
        this.imageWrap = imageWrap;
        this.textWrap = textWrap;
        this.marginTop = marginTop;
    }
}
