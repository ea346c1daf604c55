/*
 * Maps a menu row layout into MenuItemBinding and keeps the dirty flag the binding framework
 * checks. mapBindings fills a 5-slot array, with the root ConstraintLayout in slot 0 and four ids
 * from viewIds. The constructor casts three slots into the base fields, leaves slot 4 without a
 * field and queues the first rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;

public final class MenuItemBindingImpl extends MenuItemBinding {
    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        viewIds.put(R.id.img_menu_icon, 1);
        viewIds.put(R.id.txt_menu_label, 2);
        viewIds.put(R.id.img_menu_arrow, 3);
        viewIds.put(R.id.frameLayout, 4);
    }

    public MenuItemBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // 5 is the four ids plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIds));
    }

    // Maps the layout's views once and hands them to the base binding.
    private MenuItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // img_menu_arrow is slot 3 and goes first because the base constructor takes arrow before
        // icon (slot 1) and label (slot 2).
        super(bindingComponent, root, (ImageView) bindings[3], (ImageView) bindings[1], (TextView) bindings[2]);
        // Views without a field of their own are still type-checked.
        FrameLayout frameLayout = (FrameLayout) bindings[4];
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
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
        // No observable fields are registered, so no field change can ask for a rebind.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
