/*
 * Holds a single switch view as the layout's root binding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

public abstract class SwitchBinding extends ViewDataBinding {
    @NonNull
    public final SwitchCompat switchView;

    public SwitchBinding(Object obj, View view, SwitchCompat switchCompat) {
        // No local field slots are reserved.
        super(obj, view, 0);
        this.switchView = switchCompat;
    }
}
