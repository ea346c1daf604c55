/*
 * Connects a simple item layout to its views. mapBindings collects the root plus the image, title
 * and body views into four slots. The private constructor passes the root RelativeLayout up,
 * replaces its mapping tag with this binding and requests an initial rebind. No variable is stored
 * and no field is observed, so dirtyFlags is set to 1 by invalidateAll and cleared to 0 by
 * executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;

public final class SimpleItemBinding extends RelativeRootBinding {
    
    /**
     * View id to slot index for mapBindings; index 0 is reserved for the root.
     */
    @Nullable
    public static final SparseIntArray viewIdToIndex;
    
    /**
     * Pending-work bits, guarded by this binding's lock; any nonzero value makes
     * hasPendingBindings return true.
     */
    public long dirtyFlags;
    
    static {
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.image, 1);
        viewIdToIndex.put(R.id.title, 2);
        viewIdToIndex.put(jp.zallelix.app.R.id.body, 3);
    }
    
    
    public SimpleItemBinding(@NonNull final View view,
            @Nullable final DataBindingComponent bindingComponent) {
        
        // Four slots: the root at 0 plus the three mapped ids.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, viewIdToIndex));
    }
    
    // Receives the views collected by mapBindings
    private SimpleItemBinding(final DataBindingComponent bindingComponent,
            final View view, final Object[] bindings) {
        
        super(bindingComponent, view, (RelativeLayout)bindings[0]);
        
        // Fully dirty until invalidateAll below sets the single bit in use.
        this.dirtyFlags = -1L;
        
        ((RelativeLayout)bindings[0]).setTag(null);
        setRootTag(view);
        
        invalidateAll();
    }
    
    @Override
    public final boolean hasPendingBindings() {
        
        synchronized(this) {
            
            if(dirtyFlags != 0L) {
                
                return true;
            }
        }
        
        return false;
    }
    
    @Override
    public final boolean setVariable(final int variableId, @Nullable final Object variable) {
        
        // Accepts any variable id and stores nothing.
        return true;
    }
    
    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        
        return false;
    }
    
    @Override
    public final void invalidateAll() {
        
        synchronized (this) {
            
            dirtyFlags = 1L;
        }
        // Schedules executeBindings for a later pass instead of running it now.
        requestRebind();
    }
    
    @Override
    public final void executeBindings() {
        
        synchronized(this) {
            
            this.dirtyFlags = 0L;
        }
    }
}
