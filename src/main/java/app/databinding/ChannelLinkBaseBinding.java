/*
 * Abstract holder of the channel link layout's views: the included media binding, the article
 * image and its two wrapper frames, each a final field set once at construction. The 1 passed up
 * reserves one observed local field slot, so subclasses can use localFieldId 0.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppImageView;

public abstract class ChannelLinkBaseBinding extends ViewDataBinding {
    
    @NonNull
    public final MediaItemBinding mediaBinding;
    @NonNull
    public final AppImageView articleImage;
    @NonNull
    public final FrameLayout imageWrap;
    @NonNull
    public final FrameLayout textWrap;
    
    
    public ChannelLinkBaseBinding(final Object bindingComponent,
            final View view, final MediaItemBinding mediaBinding,
            final AppImageView articleImage, final FrameLayout imageWrap,
            final FrameLayout textWrap) {
        
        super(bindingComponent, view, 1);
        
        this.mediaBinding = mediaBinding;
        this.articleImage = articleImage;
        this.imageWrap = imageWrap;
        this.textWrap = textWrap;
    }
}
