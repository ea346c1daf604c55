/*
 * Abstract holder for a feature header's views: a main image, a round album image, three frames, a
 * brand LinearLayout, and subtitle, sentence and name text views. A subclass maps its layout and
 * passes the views, in this constructor's exact order, into final fields. Swapping two arguments
 * of the same type at a call site still compiles.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FeatureHeaderBaseBinding extends ViewDataBinding {
    @NonNull
    public final jp.zallelix.app.view.AppImageView imageView;
    @NonNull
    public final jp.zallelix.app.view.AlbumRoundImageView albumImage;
    @NonNull
    public final android.widget.FrameLayout frameLayout;
    @NonNull
    public final android.widget.LinearLayout brandLayout;
    @NonNull
    public final android.widget.FrameLayout logoFrame;
    @NonNull
    public final android.widget.FrameLayout wrapLayout;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.TextView sentenceText;
    @NonNull
    public final android.widget.TextView nameText;

    public FeatureHeaderBaseBinding(Object _bindingComponent
            , View _root
            , jp.zallelix.app.view.AppImageView imageView
            , jp.zallelix.app.view.AlbumRoundImageView albumImage
            , android.widget.FrameLayout frameLayout
            , android.widget.LinearLayout brandLayout
            , android.widget.FrameLayout logoFrame
            , android.widget.FrameLayout wrapLayout
            , android.widget.TextView subtitleText
            , android.widget.TextView sentenceText
            , android.widget.TextView nameText
    ) {
        // The 0 declares no observable local fields for subclasses to track.
        super(_bindingComponent, _root, 0);
        this.imageView = imageView;
        this.albumImage = albumImage;
        this.frameLayout = frameLayout;
        this.brandLayout = brandLayout;
        this.logoFrame = logoFrame;
        this.wrapLayout = wrapLayout;
        // The three TextView parameters come in a row: subtitle, then sentence, then name.
        this.subtitleText = subtitleText;
        this.sentenceText = sentenceText;
        this.nameText = nameText;
    }
}
