/*
 * Binds the feed clip layout, which includes both layout_cmn_media and layout_feed_clip_overlay.
 * mapBindings fills seven slots: the two included bindings at 1 and 2, and the image, image
 * wrapper and text wrapper at 3 to 5. The constructor passes these to the superclass, registers
 * titleBar and footer as contained bindings, tags the root and requests a first rebind.
 * Invalidation, lifecycle owner, the pending check and execution each act on this binding first,
 * then on titleBar and footer. dirtyFlags uses bit 0 for local field 0, bit 1 for local field 1
 * and bit 2 for a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppImageView;

public final class FeedClipBinding extends FeedItemBinding {
    
    @Nullable
    public static final IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewIdToIndex;
    
    public long dirtyFlags;
    
    static {
        includes = new IncludedLayouts(7);
        // The view in slot 0 holds two includes, and their bindings go to slots 1 and 2 in the
        // order listed.
        includes.setIncludes(0, new String[]{"layout_cmn_media", "layout_feed_clip_overlay"}, new int[]{1, 2}, new int[]{R.layout.layout_cmn_media, R.layout.layout_feed_clip_overlay});
        
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.img_article_full, 3);
        viewIdToIndex.put(R.id.layout_img_wrap, 4);
        viewIdToIndex.put(R.id.layout_text_wap, 5);
        viewIdToIndex.put(R.id.wrap_margin_top, 6);
    }
    
    
    public FeedClipBinding(@NonNull final View view,
            @Nullable final DataBindingComponent bindingComponent) {
        
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, includes, viewIdToIndex));
    }
    
    // Receives the views collected by mapBindings
    private FeedClipBinding(final DataBindingComponent bindingComponent,
            final View view, final Object[] bindings) {
        
        // Casts follow the superclass parameter order, not slot order: the overlay in slot 2 is
        // passed after the image in slot 3.
        super(bindingComponent, view, (MediaItemBinding)bindings[1], (AppImageView)bindings[3], (FeedClipOverlayBinding)bindings[2], (AppFrameLayout)bindings[4], (AppFrameLayout)bindings[5]);
        
        this.dirtyFlags = -1L;
        
        // Registering each as contained means rebind requests from titleBar or footer are carried
        // out through this binding.
        setContainedBinding(titleBar);
        setContainedBinding(footer);
        ((ConstraintLayout)bindings[0]).setTag(null);
        setRootTag(view);
        
        invalidateAll();
    }
    
    // Marks the included media layout as changed
    public final boolean onChangeMedia(final int fieldId) {
        
        // Only fieldId 0, the whole object, counts: it sets bit 1, so 0 becomes 2, and returns
        // true so a rebind is requested.
        switch (fieldId) {
        
            case 0: {
                
                synchronized (this) {
                    dirtyFlags |= 2L;
                }
                
                return true;
            }
        }
        
        return false;
    }
    
    @Override
    public final boolean hasPendingBindings() {
        
        synchronized(this) {
            
            if(dirtyFlags != 0L) {
                
                return true;
            }
        }
        
        // Contained bindings are checked outside the lock, after this binding's own flags; either
        // being pending makes the result true.
        if(titleBar.hasPendingBindings()) {
            
            return true;
        }
        
        if(footer.hasPendingBindings()) {
            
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
        
        // Local field 0 sets bit 0 when fieldId is 0. Local field 1 is handed to onChangeMedia,
        // which sets bit 1. Any other local field returns false.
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
            case 1: {
                
                return onChangeMedia(fieldId);
            }
        }
        
        return false;
    }
    
    @Override
    public final void invalidateAll() {
        
        synchronized (this) {
            
            // Assignment replaces any field bits: after a field 1 change (2), this leaves 4, not
            // 6.
            dirtyFlags = 4L;
        }
        
        // Contained bindings are invalidated too, so they also refresh on the next pass.
        titleBar.invalidateAll();
        footer.invalidateAll();
        
        requestRebind();
    }
    
    @Override
    public final void setLifecycleOwner(@Nullable final LifecycleOwner lifecycleOwner) {
        
        super.setLifecycleOwner(lifecycleOwner);
        
        titleBar.setLifecycleOwner(lifecycleOwner);
        footer.setLifecycleOwner(lifecycleOwner);
    }
    
    @Override
    public final void executeBindings() {
        
        synchronized(this) {
            
            // All bits are cleared together in one locked step.
            this.dirtyFlags = 0L;
        }
        
        // Flushes titleBar, then footer, in the same pass as this binding.
        executeBindingsOn(titleBar);
        executeBindingsOn(footer);
    }
}
