/*
 * Binds the empty favorite-media layout. The root RelativeLayout and three views are located by
 * id, but only the root is handed to SimpleLayoutBindingBase, so no view fields are exposed here.
 * With no variables or observed fields, dirtyFlags only records whether a bind pass is pending,
 * and a pass just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;

public final class FavoriteMediaEmptyBindingImpl extends SimpleLayoutBindingBase {
    
    
    @Nullable
    public static final SparseIntArray viewIndexMap = new SparseIntArray();
    
            static {
        // Slots 1 to 3 are filled by mapBindings; slot 0 is the root.
        viewIndexMap.put(R.id.img_empty_favorite_media, 1);
        viewIndexMap.put(R.id.label_empty_favorite_media_header, 2);
        viewIndexMap.put(R.id.label_empty_favorite_media_footer, 3);
                        }
                        /**
                         * -1 sets every bit, the same value as the all-ones hex literal in the
                         * other bindings; the constructor's invalidateAll narrows it to 0x1.
                         */
                        public long dirtyFlags = -1;
    public FavoriteMediaEmptyBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
                    // Four slots: the root plus three mapped ids. There are no included layouts.
                    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewIndexMap));
                        }
    private FavoriteMediaEmptyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
                    super(bindingComponent, root);
                        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
                // Schedules the first pass as the last step of construction.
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
            // Nothing is bound in this layout, so clearing the flags is the whole pass.
            this.dirtyFlags = 0;
        }
    }
    
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
