/*
 * Holds the feature wide layout's wrap frame and its two included child bindings, the clip overlay
 * and the media item.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

abstract public class FeatureWideBindingBase extends ViewDataBinding  {

    @NonNull
    public final FeedClipOverlayBinding clipOverlay;

    @NonNull
    public final MediaItemBinding cmnMedia;

    @NonNull
    public final FrameLayout featureWrap;

    public FeatureWideBindingBase(Object bindingComponent, View root, FrameLayout featureWrap, FeedClipOverlayBinding clipOverlay, MediaItemBinding cmnMedia) {
        // Two local fields, one per child binding, which FeatureWideBinding routes as ids 0 and 1.
        super(bindingComponent, root, 2);
        this.featureWrap = featureWrap;
        this.clipOverlay = clipOverlay;
        this.cmnMedia = cmnMedia;
    }

}
