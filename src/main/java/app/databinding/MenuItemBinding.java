/*
 * Holds typed references to a menu row's icon, label and arrow views, set once in the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MenuItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView arrow;

    @NonNull
    public final TextView label;

    @NonNull
    public final ImageView icon;

    /**
     * Parameters run arrow, icon, label, unlike the field order; MenuItemBindingImpl passes slots
     * 3, 1 and 2 in that order.
     */
    public MenuItemBinding(Object _bindingComponent, View _root, ImageView arrow,
                           ImageView icon, TextView label) {
        super(_bindingComponent, _root, 0);
        this.arrow = arrow;
        this.icon = icon;
        this.label = label;
    }
}
