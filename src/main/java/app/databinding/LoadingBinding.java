/*
 * Holds the views of a loading screen (main and thumbnail images, a progress bar, containers, an
 * overlay frame, and title, subtitle and footer texts) plus a nested binding for a clip overlay
 * include. A subclass fills every field once through the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppImageView;

public abstract class LoadingBinding extends ViewDataBinding {

    @NonNull
    public final AppImageView mainImage;

    @NonNull
    public final LinearLayout loadingContainer;

    @NonNull
    public final FrameLayout loadingFrame;

    @NonNull
    public final TextView loadingTitle;

    @NonNull
    public final TextView loadingFooter;

    @NonNull
    public final AppImageView thumbImage;

    @NonNull
    public final AppFrameLayout loadingOverlay;

    @NonNull
    public final FeedClipOverlayBinding clipOverlay;

    @NonNull
    public final TextView loadingSubtitle;

    @NonNull
    public final ProgressBar loadingBar;

    /**
     * Parameters come in a different order from the field declarations; for example, thumbImage
     * and loadingBar follow mainImage here. A subclass must match this order, not the field order.
     */
    public LoadingBinding(Object _bindingComponent, View _root, AppImageView mainImage,
            AppImageView thumbImage, ProgressBar loadingBar, LinearLayout loadingContainer,
            FrameLayout loadingFrame, AppFrameLayout loadingOverlay, FeedClipOverlayBinding clipOverlay,
            TextView loadingTitle, TextView loadingSubtitle, TextView loadingFooter) {
        // One observed local field slot is reserved; clipOverlay is the only nested binding held.
        super(_bindingComponent, _root, 1);
        this.mainImage = mainImage;
        this.thumbImage = thumbImage;
        this.loadingBar = loadingBar;
        this.loadingContainer = loadingContainer;
        this.loadingFrame = loadingFrame;
        this.loadingOverlay = loadingOverlay;
        this.clipOverlay = clipOverlay;
        this.loadingTitle = loadingTitle;
        this.loadingSubtitle = loadingSubtitle;
        this.loadingFooter = loadingFooter;
    }

}
