/*
 * Binds a hint layout that inflates to several top-level roots, so it works on a View array
 * instead of a single root. mapBindings searches all roots for the eight mapped ids, plus the root
 * container in slot 0. The private constructor passes the views to the superclass in that class's
 * parameter order, clears the container's tag, tags every root with this binding and requests the
 * first rebind. No variables or observed fields exist: invalidateAll sets dirtyFlags to 1 and
 * executeBindings sets it back to 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.AppTextView;
import jp.zallelix.app.view.HintIndicatorDirection;

public final class HintBindingImpl extends HintBinding {
    
    @Nullable
    public static final SparseIntArray viewIdToIndex;
    
    public long dirtyFlags;
    
    static {
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.img_hint_indicator_direction_top, 1);
        viewIdToIndex.put(R.id.layout_hint_main, 2);
        viewIdToIndex.put(R.id.btn_hint_close, 3);
        viewIdToIndex.put(R.id.line_hint_text1, 4);
        viewIdToIndex.put(R.id.line_hint_text2, 5);
        viewIdToIndex.put(R.id.line_hint_text3, 6);
        viewIdToIndex.put(R.id.btn_hint_execute, 7);
        // Nine slots in total: the root container at 0 plus the eight mapped ids.
        viewIdToIndex.put(R.id.img_hint_indicator_direction_bottom, 8);
    }
    
    
    public HintBindingImpl(@Nullable final DataBindingComponent bindingComponent,
            @NonNull final View[] roots) {
        
        // The array form of mapBindings walks each root in turn.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 9, null, viewIdToIndex));
    }
    
    // Receives the views collected by mapBindings
    private HintBindingImpl(final DataBindingComponent bindingComponent,
            final View[] roots, final Object[] bindings) {
        
        // Arguments follow the superclass order: close button, execute button, bottom then top
        // indicator, main layout, root container, then the three text lines.
        super(bindingComponent, roots[0], (AppImageView)bindings[3], (AppTextView)bindings[7], (HintIndicatorDirection)bindings[8], (HintIndicatorDirection)bindings[1], (ConstraintLayout)bindings[2], (ConstraintLayout)bindings[0], (AppTextView)bindings[4], (AppTextView)bindings[5], (AppTextView)bindings[6]);
        
        this.dirtyFlags = -1L;
        
        rightContainer.setTag(null);
        // Each root gets this binding as its tag, so the binding can be found from any of them.
        setRootTag(roots);
        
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
        
        // With no observed fields, every change is reported as unhandled.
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
