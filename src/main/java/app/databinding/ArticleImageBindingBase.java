/*
 * Holds the views of the article image layout as final fields for the subclass and callers; the
 * two included layouts are kept as their child bindings, not as views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppImageView;

public abstract class ArticleImageBindingBase extends ViewDataBinding {
  @NonNull
  public final AppImageView titleImage;

  @NonNull
  public final FeedClipOverlayBinding clipOverlay;

  @NonNull
  public final FrameLayout imageWrap;

  @NonNull
  public final MediaItemBinding mediaLayout;

  public ArticleImageBindingBase(Object _bindingComponent, View _root,
      AppImageView titleImage, FeedClipOverlayBinding clipOverlay, FrameLayout imageWrap,
      MediaItemBinding mediaLayout) {
    // The 2 passed up is the count of observed local fields, matching the two cases the subclass
    // handles in onFieldChange.
    super(_bindingComponent, _root, 2);
    this.titleImage = titleImage;
    this.clipOverlay = clipOverlay;
    this.imageWrap = imageWrap;
    this.mediaLayout = mediaLayout;
  }
}
