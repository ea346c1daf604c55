/*
 * Binds the fullscreen video layout. Three ids map to slots 1 to 3, but only the root
 * RelativeLayout in slot 0 is passed to RelativeBaseBinding. There are no variables or observed
 * fields, so dirtyFlags only marks a pending pass and each pass just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;

public final class VideoFullscreenBindingImpl extends RelativeBaseBinding {
    
    
    @Nullable
    public static final SparseIntArray viewIndexMap = new SparseIntArray();
    
            static {
                                viewIndexMap.put(R.id.layout_activity_video_fullscreen_video, 1);
        viewIndexMap.put(R.id.layout_activity_video_fullscreen_control, 2);
        viewIndexMap.put(R.id.progress_activity_video_fullscreen_progress, 3);
                        }            public long dirtyFlags = -1;
    public VideoFullscreenBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
                    // Four slots: the root plus three mapped ids. There are no included layouts.
                    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewIndexMap));
                        }
    private VideoFullscreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
                    super(bindingComponent, root, 
                            (android.widget.RelativeLayout) bindings[0]
            );
                        // The tag is cleared through the superclass field rootLayout instead of
                        // through the array slot.
                        this.rootLayout.setTag(null);
        // Stores this binding on the root view for later lookup.
        setRootTag(root);
                // Schedules the first pass after the superclass has stored the root.
                invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                    // Bit 0x1 is the only flag and marks a pending pass.
                    dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
                    return true;        }
    
    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no bound expressions; clearing the flags is the whole pass.
            this.dirtyFlags = 0;
        }
    }
    
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
