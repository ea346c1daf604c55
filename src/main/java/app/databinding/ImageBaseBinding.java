/*
 * Holds a bottom image view, a top image view and an included clip-overlay binding, all set once
 * by the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppImageView;

public abstract class ImageBaseBinding extends ViewDataBinding {
    @NonNull
    public final AppImageView bottomImage;
    @NonNull
    public final AppImageView topImage;
    @NonNull
    public final FeedClipOverlayBinding clipOverlay;

    public ImageBaseBinding(Object _bindingComponent, View _root, AppImageView bottomImage, AppImageView topImage2, FeedClipOverlayBinding clipOverlay) {
        // One local field slot is reserved for change tracking.
        super(_bindingComponent, _root, 1);
        this.bottomImage = bottomImage;
        this.topImage = topImage2;
        this.clipOverlay = clipOverlay;
    }
}
