/*
 * Binds the magazine follow layout. mapBindings fills two slots, the root FrameLayout at 0 and the
 * follow button at 1. The constructor passes the button up, moves the root's tag to this binding
 * and requests a first rebind. Nothing is observed and no variable is stored, so a rebind just
 * clears dirtyFlags, and hasPendingBindings stays true from construction until that first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;
import jp.zallelix.app.view.MagazineFollowButton;

public final class MagazineFollowBinding extends MagazineFollowBaseBinding {
    
    @Nullable
    public static final SparseIntArray viewIdToIndex;
    
    /**
     * Pending-work bits, guarded by this binding's lock; 0 means up to date.
     */
    public long dirtyFlags;
    
    static {
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.btn_magazine_follow, 1);
    }
    
    
    public MagazineFollowBinding(@NonNull final View view,
            @Nullable final DataBindingComponent bindingComponent) {
        
        // Two slots: the root at 0 and the button at 1.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, viewIdToIndex));
    }
    
    // Receives the views collected by mapBindings
    private MagazineFollowBinding(final DataBindingComponent bindingComponent,
            final View view, final Object[] bindings) {
        
        super(bindingComponent, view, (MagazineFollowButton)bindings[1]);
        
        // Starts fully dirty; invalidateAll below replaces this with 1.
        this.dirtyFlags = -1L;
        
        ((FrameLayout)bindings[0]).setTag(null);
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
        
        // Accepts any variable id and stores nothing; true reports it as handled.
        return true;
    }
    
    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        
        // With zero local fields registered, every change is reported as unhandled.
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
