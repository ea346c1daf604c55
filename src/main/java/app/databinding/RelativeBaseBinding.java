/*
 * Abstract holder for a single RelativeLayout, stored in a final field for subclasses and callers.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RelativeBaseBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public RelativeBaseBinding(Object _bindingComponent
            , View _root
            , android.widget.RelativeLayout rootLayout
    ) {
        // The 0 declares no observable local fields.
        super(_bindingComponent, _root, 0);
        this.rootLayout = rootLayout;
    }
}
