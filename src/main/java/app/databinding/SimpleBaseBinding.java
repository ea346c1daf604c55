package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base class for bindings that expose no views or variables. It passes zero local fields to
 * ViewDataBinding.
 */
public abstract class SimpleBaseBinding extends ViewDataBinding {
  public SimpleBaseBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}
