/*
 * Binds the page header layout. mapBindings fills four slots: the ConstraintLayout root at 0, and
 * the header layout, item container and touch-hold layer at 1 to 3. The private constructor
 * reorders these to the superclass parameters, moves the root's tag to this binding and requests
 * the first rebind. There are no variables or observed fields: invalidateAll sets dirtyFlags to 1
 * and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppFrameLayout;

public final class PageHeaderBinding extends PageHeaderBaseBinding {
    
    /**
     * View id to slot in the mapBindings array; slot 0 holds the root and has no entry.
     */
    @Nullable
    public static final SparseIntArray viewIdToIndex;
    
    public long dirtyFlags;
    
    static {
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.layout_page_header, 1);
        viewIdToIndex.put(R.id.item_container, 2);
        viewIdToIndex.put(R.id.layout_touch_hold, 3);
    }
    
    
    public PageHeaderBinding(@NonNull final View view,
            @Nullable final DataBindingComponent bindingComponent) {
        
        // Four slots: the root plus the three mapped ids.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, viewIdToIndex));
    }
    
    // Receives the views collected by mapBindings
    private PageHeaderBinding(final DataBindingComponent bindingComponent,
            final View view, final Object[] bindings) {
        
        // The superclass takes the container first, so slot 2 is passed before slot 1.
        super(bindingComponent, view, (LinearLayout)bindings[2], (AppFrameLayout)bindings[1], (FrameLayout)bindings[3]);
        
        this.dirtyFlags = -1L;
        
        ((ConstraintLayout)bindings[0]).setTag(null);
        // Tags the root with this binding so it can be looked up from the view.
        setRootTag(view);
        
        invalidateAll();
    }
    
    @Override
    public final boolean hasPendingBindings() {
        
        synchronized(this) {
            
            // Read under the same lock that invalidateAll and executeBindings hold while writing.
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
