/*
 * Abstract holder for the views and included-layout bindings shared by article layouts. A subclass
 * maps its layout and passes each object to this constructor, which stores it in a final field
 * that callers read directly.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ArticleBaseBinding extends ViewDataBinding {
    @NonNull
    public final MediaItemBinding headerLayout;
    @NonNull
    public final jp.zallelix.app.view.AppImageView imageView;
    @NonNull
    public final FeedClipOverlayBinding contentLayout;
    @NonNull
    public final jp.zallelix.app.view.AppFrameLayout leftLayout;
    @NonNull
    public final jp.zallelix.app.view.AppFrameLayout rightLayout;

    public ArticleBaseBinding(Object _bindingComponent
            , View _root
            , MediaItemBinding headerLayout
            , jp.zallelix.app.view.AppImageView imageView
            , FeedClipOverlayBinding contentLayout
            , jp.zallelix.app.view.AppFrameLayout leftLayout
            , jp.zallelix.app.view.AppFrameLayout rightLayout
    ) {
        // The 2 declares two observable local fields, matching the ids 0 and 1 that
        // ArticleWideBinding.onFieldChange handles.
        super(_bindingComponent, _root, 2);
        this.headerLayout = headerLayout;
        this.imageView = imageView;
        this.contentLayout = contentLayout;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
    }
}
