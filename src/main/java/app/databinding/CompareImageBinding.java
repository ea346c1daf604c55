/*
 * Binds the compare-image layout by mapping the root and three views with ids into four slots and
 * passing three of them to CompareImageBase. It has no variables, observes nothing and sets no
 * view values, so its flag only records whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppImageView;

public final class CompareImageBinding extends CompareImageBase {

    /**
     * Starts at -1 and is set to 1 by the constructor's invalidateAll; executeBindings resets it
     * to 0, under the lock on this.
     */
    public long dirtyFlags = -1;

    @Nullable
    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.img_cmp_image, 1);
        viewIdMap.put(R.id.layout_img_wrap, 2);
        viewIdMap.put(R.id.btn_cmp_album_remove, 3);
    }

    public CompareImageBinding(@NonNull View rootView, @Nullable DataBindingComponent bindingComponent) {
        // views are mapped once and handed on to the super constructor
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 4, null, viewIdMap));
    }

    private CompareImageBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // The view with id btn_cmp_album_remove (slot 3) becomes imageMain and img_cmp_image (slot
        // 1) becomes imageThumb. Reordering viewIdMap or these arguments changes which view each
        // field holds.
        super(bindingComponent, rootView, (AppImageView) bindings[3], (AppImageView) bindings[1], (AppFrameLayout) bindings[2]);
        final FrameLayout cmpRoot = (FrameLayout) bindings[0];
        // Slot 0 is the root FrameLayout; its plain tag is cleared before setRootTag attaches this
        // binding to rootView.
        cmpRoot.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
