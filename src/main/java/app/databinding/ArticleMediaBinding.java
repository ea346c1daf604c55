/*
 * Holds the views of an article media block (an image, a movie container and a text wrapper) plus
 * two nested bindings for included layouts, all set once by a subclass constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppImageView;

public abstract class ArticleMediaBinding  extends ViewDataBinding {
    @NonNull
    public final MediaItemBinding cmnMedia;
    @NonNull
    public final jp.zallelix.app.view.AppImageView image;
    @NonNull
    public final FeedClipOverlayBinding clipOverlay;
    @NonNull
    public final FrameLayout movieBase;
    @NonNull
    public final FrameLayout textWrap;

    public ArticleMediaBinding(Object _bindingComponent, View _root, MediaItemBinding cmnMedia, jp.zallelix.app.view.AppImageView image, FeedClipOverlayBinding clipOverlay, FrameLayout movieBase, FrameLayout textWrap) {
        // Two observed local field slots are reserved; the class also holds two nested bindings,
        // cmnMedia and clipOverlay.
        super(_bindingComponent, _root, 2);
        this.cmnMedia = cmnMedia;
        this.image = image;
        this.clipOverlay = clipOverlay;
        this.movieBase = movieBase;
        this.textWrap = textWrap;
    }

}
