/*
 * Binds the channel link layout, which embeds layout_cmn_media as an included layout. mapBindings
 * fills six slots: the included media binding at 1, and the image, the two wrappers and the top
 * margin frame at 2 to 5. The media binding is registered as contained, so invalidateAll,
 * setLifecycleOwner, hasPendingBindings and executeBindings each forward to it after handling this
 * binding's own dirtyFlags. Bit 0 of dirtyFlags records a change on observed local field 0, and
 * bit 1 a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppImageView;

public final class ChannelLinkBinding extends ChannelLinkBaseBinding {
    
    @Nullable
    public static final IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewIdToIndex;
    
    public long dirtyFlags;
    
    static {
        includes = new IncludedLayouts(6);
        // Declares that the view in slot 0 holds one include, layout_cmn_media, whose binding
        // mapBindings stores in slot 1.
        includes.setIncludes(0, new String[]{"layout_cmn_media"}, new int[]{1}, new int[]{R.layout.layout_cmn_media});
        
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.img_ch_link, 2);
        viewIdToIndex.put(R.id.layout_img_wrap, 3);
        viewIdToIndex.put(R.id.layout_text_wrap, 4);
        viewIdToIndex.put(R.id.wrap_margin_top, 5);
    }
    
    
    public ChannelLinkBinding(@NonNull final View view,
            @Nullable final DataBindingComponent bindingComponent) {
        
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, includes, viewIdToIndex));
    }
    
    // Receives the views collected by mapBindings
    private ChannelLinkBinding(final DataBindingComponent bindingComponent,
            final View view, final Object[] bindings) {
        
        // Casts follow slot order; slot 0 is the root and is not passed up.
        super(bindingComponent, view, (MediaItemBinding)bindings[1], (AppImageView)bindings[2], (FrameLayout)bindings[3], (FrameLayout)bindings[4]);
        
        this.dirtyFlags = -1L;
        
        // Makes this binding the container of the media binding, so a rebind the child requests is
        // carried out through this binding.
        setContainedBinding(mediaBinding);
        ((ConstraintLayout)bindings[0]).setTag(null);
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
        
        // Checked after the lock is released; pending work in the included media layout also
        // counts as pending here.
        if(mediaBinding.hasPendingBindings()) {
            
            return true;
        }
        
        return false;
    }
    
    @Override
    public final boolean setVariable(final int variableId, @Nullable final Object variable) {
        
        return true;
    }
    
    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        
        // Only local field 0 is handled. There, fieldId 0 means the whole observed object changed:
        // it sets bit 0 and returns true so a rebind follows, while any other fieldId or local
        // field returns false.
        switch (localFieldId) {
        
            case 0: {
                
                if (fieldId == 0) {
                    
                    synchronized (this) {
                        dirtyFlags |= 1L;
                    }
                    
                    return true;
                }
                
                return false;
            }
        }
        
        return false;
    }
    
    @Override
    public final void invalidateAll() {
        
        synchronized (this) {
            
            // Bit 1 marks a full refresh, kept apart from bit 0; a full refresh followed by a
            // field change leaves 2 | 1 = 3.
            dirtyFlags = 2L;
        }
        
        // The included binding is invalidated too, since its views are part of this layout.
        mediaBinding.invalidateAll();
        
        requestRebind();
    }
    
    @Override
    public final void setLifecycleOwner(@Nullable final LifecycleOwner lifecycleOwner) {
        
        super.setLifecycleOwner(lifecycleOwner);
        
        mediaBinding.setLifecycleOwner(lifecycleOwner);
    }
    
    @Override
    public final void executeBindings() {
        
        synchronized(this) {
            
            this.dirtyFlags = 0L;
        }
        
        // Flushes the media binding's pending work after this binding's own, in the same pass.
        executeBindingsOn(mediaBinding);
    }
}
