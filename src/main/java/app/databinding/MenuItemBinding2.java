/*
 * Connects the menu row layout to a binding: mapBindings scans the tree into five slots by view
 * id, three of them go to the base class, and one dirty flag tracks whether a pass is pending.
 * setVariable and onFieldChange ignore their input, so nothing but invalidateAll ever sets the
 * flag. The constructor calls invalidateAll so the first pass is requested at once.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;

public final class MenuItemBinding2 extends MenuItemBaseBinding {
    
    @Nullable
    public static final SparseIntArray viewIdToIndex;
    
    public long dirtyFlags;
    
    static {
        // The root takes index 0 and the four named views take 1 to 4, so the array has 5 slots.
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.img_menu_icon, 1);
        viewIdToIndex.put(R.id.txt_menu_label, 2);
        viewIdToIndex.put(R.id.widget, 3);
        viewIdToIndex.put(R.id.frameLayout, 4);
    }
    
    
    public MenuItemBinding2(@NonNull final View view,
            @Nullable final DataBindingComponent bindingComponent) {
        
        // The 5 must stay one more than the highest index in viewIdToIndex.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, viewIdToIndex));
    }
    
    // Receives the views collected by mapBindings
    private MenuItemBinding2(final DataBindingComponent bindingComponent,
            final View view, final Object[] bindings) {
        
        // Slot 4 is mapped but not passed on, since the base class keeps only the icon, the label
        // and the switch.
        super(bindingComponent, view, (ImageView)bindings[1], (TextView)bindings[2], (SwitchCompat)bindings[3]);
        
        // -1 sets every bit until invalidateAll below narrows it to 1, so hasPendingBindings reads
        // true throughout construction.
        this.dirtyFlags = -1L;
        
        ((ConstraintLayout)bindings[0]).setTag(null);
        // The root's tag is cleared before setRootTag so the view maps back to this binding.
        setRootTag(view);
        
        invalidateAll();
    }
    
    @Override
    public final boolean hasPendingBindings() {
        
        synchronized(this) {
            
            // Only its own flag is read, since this binding holds no child bindings.
            if(dirtyFlags != 0L) {
                
                return true;
            }
        }
        
        return false;
    }
    
    @Override
    public final boolean setVariable(final int variableId, @Nullable final Object variable) {
        
        // Every variable is reported as set and then dropped.
        return true;
    }
    
    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        
        // False for every field, so no observed change ever marks this binding dirty.
        return false;
    }
    
    @Override
    public final void invalidateAll() {
        
        synchronized (this) {
            
            // Bit 1 is the only flag and marks a pending rebind.
            dirtyFlags = 1L;
        }
        // The flag stays 1 until executeBindings clears it, so hasPendingBindings is true in
        // between.
        requestRebind();
    }
    
    @Override
    public final void executeBindings() {
        
        synchronized(this) {
            
            // No expressions are bound, so clearing the flags finishes the pass.
            this.dirtyFlags = 0L;
        }
    }
}
