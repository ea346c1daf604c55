/*
 * Base for layouts with no typed views: it passes only the root, with zero observable fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

abstract public class SimpleLayoutBindingBase extends ViewDataBinding  {

    public SimpleLayoutBindingBase(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

}
