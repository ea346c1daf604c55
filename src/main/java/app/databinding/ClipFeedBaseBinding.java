/*
 * Abstract base that keeps a clip feed layout's image, its container and two included bindings,
 * the overlay and the header, as final fields that a subclass fills from its mapped views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppImageView;

public abstract class ClipFeedBaseBinding extends ViewDataBinding {

    @NonNull
    public final AppImageView clipImage;
    @NonNull
    public final FeedClipOverlayBinding overlayBinding;
    @NonNull
    public final FrameLayout containerLayout;
    @NonNull
    public final MediaItemBinding headerBinding;

    public ClipFeedBaseBinding(final Object bindingComponent, final View root, final AppImageView clipImage, final FeedClipOverlayBinding overlayBinding, final FrameLayout containerLayout, final MediaItemBinding headerBinding) {
        // Reserves 2 local observable-field slots in ViewDataBinding.
        super(bindingComponent, root, 2);
        this.clipImage = clipImage;
        this.overlayBinding = overlayBinding;
        this.containerLayout = containerLayout;
        this.headerBinding = headerBinding;
    }
}
