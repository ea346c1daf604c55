/*
 * Wires an inflated item layout to its views. The public constructor runs mapBindings over the
 * view tree using the image, title and body ids. The private constructor then hands the root
 * RelativeLayout to the superclass, tags the root with this binding and marks everything dirty.
 * There are no variables or observed fields, so each rebind only clears dirtyFlags, and the
 * binding simply moves between dirty and clean.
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

public final class ArticleItemBinding extends RelativeRootBinding {
    
    /**
     * Maps a layout view id to its slot in the array filled by mapBindings; slot 0 is kept for the
     * root and has no entry here.
     */
    @Nullable
    public static final SparseIntArray viewIdToIndex;
    
    /**
     * Bit set of pending work, where nonzero means a rebind is due; it is read and written only
     * while holding this binding's lock.
     */
    public long dirtyFlags;
    
    static {
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.image, 1);
        viewIdToIndex.put(R.id.title, 2);
        viewIdToIndex.put(jp.zallelix.app.R.id.body, 3);
    }
    
    
    public ArticleItemBinding(@NonNull final View view,
            @Nullable final DataBindingComponent bindingComponent) {
        
        // Four slots: the root at 0 plus the three mapped ids at 1 to 3.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, viewIdToIndex));
    }
    
    // Receives the views collected by mapBindings
    private ArticleItemBinding(final DataBindingComponent bindingComponent,
            final View view, final Object[] bindings) {
        
        super(bindingComponent, view, (RelativeLayout)bindings[0]);
        
        // All bits set until invalidateAll below narrows the value to 1.
        this.dirtyFlags = -1L;
        
        ((RelativeLayout)bindings[0]).setTag(null);
        setRootTag(view);
        
        // Requests the first rebind, so executeBindings runs once after construction.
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
        requestRebind();
    }
    
    @Override
    public final void executeBindings() {
        
        synchronized(this) {
            
            this.dirtyFlags = 0L;
        }
    }
}
