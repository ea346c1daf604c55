/*
 * Base for bindings whose root is a LinearLayout, kept in rootLayout; it passes 0 observed local
 * fields, so it adds no change tracking of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LinearLayoutBindingBase extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  public LinearLayoutBindingBase(Object _bindingComponent, View _root,
      LinearLayout rootLayout) {
    super(_bindingComponent, _root, 0);
    this.rootLayout = rootLayout;
  }
}
