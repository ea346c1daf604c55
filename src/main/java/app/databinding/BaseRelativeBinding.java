/*
 * Gives subclasses a typed handle to a RelativeLayout root, stored once by the constructor.
 * ImageBodyBinding passes its mapped slot 0 here.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BaseRelativeBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  public BaseRelativeBinding(Object _bindingComponent, View _root,
      RelativeLayout rootLayout) {
    super(_bindingComponent, _root, 0);
    this.rootLayout = rootLayout;
  }
}
