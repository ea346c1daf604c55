/*
 * Finds the settings screen's views in a seven-slot array and passes four of them to the base
 * class. Construction clears the root's tag, stores this binding on the root and sets dirty bit
 * 0x1. Since nothing is bound, each later pass only clears that bit.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.zallelix.app.R;

public final class SettingsMenuBindingImpl extends SettingsMenuBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six ids fill slots 1 to 6 with the root at 0, hence the size 7. Slots 2 and 3 are
        // located but not passed to the base class.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_page_header, 1);
        sViewsWithIds.put(R.id.layout_divider_settings, 2);
        sViewsWithIds.put(R.id.scroll_settings_menu, 3);
        sViewsWithIds.put(R.id.list_settings_menu_items, 4);
        sViewsWithIds.put(R.id.text_settings_ver, 5);
        sViewsWithIds.put(R.id.layout_touch_hold, 6);
    }

    public SettingsMenuBindingImpl(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private SettingsMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 becomes header, slot 6 touchHoldLayout, slot 4 menuList and slot 5 versionText.
        super(bindingComponent, root
            , (jp.zallelix.app.view.AppFrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);

        setRootTag(root);
        // Sets bit 0x1 and requests the first bind pass.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1l;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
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
        // Nothing is observed, so every change returns false.
        return false;
    }

    @Override
    public final void executeBindings() {
        // Clearing the flag completes the pass; no view is updated.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1l): null
    flag mapping end*/
}
