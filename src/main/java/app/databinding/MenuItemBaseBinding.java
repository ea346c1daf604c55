/*
 * Abstract holder exposing a menu row's icon, label and toggle switch as final fields set from the
 * constructor. The 0 passed to the superclass means subclasses register no observed local fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

public abstract class MenuItemBaseBinding extends ViewDataBinding {
    
    @NonNull
    public final ImageView menuIcon;
    @NonNull
    public final TextView menuLabel;
    @NonNull
    public final SwitchCompat toggleSwitch;
    
    
    public MenuItemBaseBinding(final Object bindingComponent,
            final View view, final ImageView menuIcon,
            final TextView menuLabel, final SwitchCompat toggleSwitch) {
        
        super(bindingComponent, view, 0);
        
        // Each reference is stored as given, with no null check here.
        this.menuIcon = menuIcon;
        this.menuLabel = menuLabel;
        this.toggleSwitch = toggleSwitch;
    }
}
