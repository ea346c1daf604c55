/*
 * Holds one TextView label that a subclass supplies; no observable fields are tracked.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SimpleTextBinding extends ViewDataBinding {

    @NonNull
    public final TextView label;
    public SimpleTextBinding(Object _bindingComponent, View _root
        ,TextView label
 ) {
    super(_bindingComponent, _root, 0);
                this.label = label;
}
}
