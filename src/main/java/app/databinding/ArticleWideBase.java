/*
 * Abstract binding for the wide article layout. It holds four views and two nested bindings for
 * included layouts, all fixed at construction, and reports two local field slots to
 * ViewDataBinding; the subclass's onFieldChange uses those slots as ids 0 and 1.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppImageView;

public abstract class ArticleWideBase extends ViewDataBinding {
    @NonNull
    public final AppImageView imageArticleWide;
    @NonNull
    public final AppFrameLayout imgWrapLayout;
    @NonNull
    public final AppFrameLayout movieBaseLayout;
    @NonNull
    public final AppFrameLayout textWrapLayout;
    @NonNull
    public final MediaItemBinding cmnMedia;
    @NonNull
    public final FeedClipOverlayBinding feedClipOverlay;

    /**
     * The parameters come in a different order from the field declarations, and three of them
     * share the AppFrameLayout type. A positional swap among movieBaseLayout, imgWrapLayout and
     * textWrapLayout therefore still compiles.
     */
    public ArticleWideBase(Object _bindingComponent, View _root, MediaItemBinding cmnMedia, AppImageView imageArticleWide, FeedClipOverlayBinding feedClipOverlay, AppFrameLayout movieBaseLayout, AppFrameLayout imgWrapLayout, AppFrameLayout textWrapLayout) {
        super(_bindingComponent, _root, 2);
        this.cmnMedia = cmnMedia;
        this.imageArticleWide = imageArticleWide;
        this.feedClipOverlay = feedClipOverlay;
        this.movieBaseLayout = movieBaseLayout;
        this.imgWrapLayout = imgWrapLayout;
        this.textWrapLayout = textWrapLayout;
    }
}
