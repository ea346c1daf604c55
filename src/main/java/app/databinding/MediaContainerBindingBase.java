/*
 * Base that keeps the included media item binding in mediaLayout and declares one observed local
 * field, the one the subclass handles as id 0.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MediaContainerBindingBase extends ViewDataBinding {
  @NonNull
  public final MediaItemBinding mediaLayout;

  public MediaContainerBindingBase(Object _bindingComponent, View _root,
      MediaItemBinding mediaLayout) {
    super(_bindingComponent, _root, 1);
    this.mediaLayout = mediaLayout;
  }
}
