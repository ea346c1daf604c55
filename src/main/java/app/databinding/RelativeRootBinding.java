/*
 * Holds one typed reference, a RelativeLayout named root, set once by the constructor; the base
 * class tracks no observable field.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RelativeRootBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout root;

    public RelativeRootBinding(Object _bindingComponent, View _root, RelativeLayout root) {
        super(_bindingComponent, _root, 0);
        this.root = root;
    }
}
