/*
 * Maps a layout with two frame views into MenuTabRootBinding and keeps the dirty flag the binding
 * framework checks. mapBindings fills a 3-slot array: slot 0 is the root ConstraintLayout, slot 1
 * is menu_tab_root_frame and slot 2 is menu_tab_root_frame_hold. The constructor hands one frame
 * to the base class and marks the binding dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;

public final class MenuTabRootBindingImpl extends MenuTabRootBinding {
    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        viewIds.put(R.id.menu_tab_root_frame, 1);
        viewIds.put(R.id.menu_tab_root_frame_hold, 2);
    }

    public MenuTabRootBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIds));
    }

    // Maps the layout's views once and hands them to the base binding.
    private MenuTabRootBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base field tabRootFrame receives slot 2, the view with id menu_tab_root_frame_hold;
        // slot 1, menu_tab_root_frame, is only cast below.
        super(bindingComponent, root, (FrameLayout) bindings[2]);
        // Views without a field of their own are still type-checked.
        FrameLayout rootFrame = (FrameLayout) bindings[1];
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // The layout binds no expressions, so a rebind is only this reset of the flag.
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
