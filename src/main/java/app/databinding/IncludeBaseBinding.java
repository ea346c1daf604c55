/*
 * Holds two nested bindings that a layout includes, a media layout and a clip overlay. It tells
 * ViewDataBinding to track two local field ids for change listeners.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class IncludeBaseBinding extends ViewDataBinding {
  @NonNull
  public final MediaItemBinding mediaLayout;

  @NonNull
  public final FeedClipOverlayBinding clipOverlayLayout;

  public IncludeBaseBinding(Object _bindingComponent, View _root, MediaItemBinding mediaLayout,
      FeedClipOverlayBinding clipOverlayLayout) {
    super(_bindingComponent, _root, 2);
    this.mediaLayout = mediaLayout;
    this.clipOverlayLayout = clipOverlayLayout;
  }
}
