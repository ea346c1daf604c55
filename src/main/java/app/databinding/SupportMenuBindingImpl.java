/*
 * Binds a support menu layout whose root includes the same input sub-layout four times, in slots 1
 * to 4. Alongside them, a title, a guideline, a mode switch, two buttons and a divider sit in
 * slots 5 to 10. The four nested bindings are registered as contained, and they are invalidated,
 * executed, checked for pending work and given the lifecycle owner together with this binding.
 * Dirty flags use one bit per observed local field 0 to 3 plus 0x10 for a full invalidation;
 * executeBindings clears them all before running the nested bindings, and no variables are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.zallelix.app.R;

public final class SupportMenuBindingImpl extends ButtonPairBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Eleven slots: the root at 0, the four includes at 1 to 4 in the order listed, and the
        // id-mapped views at 5 to 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(
                0, new String[]{"layout_support_menu_input", "layout_support_menu_input",
                        "layout_support_menu_input",
                        "layout_support_menu_input"}, new int[]{1, 2, 3, 4},
                new int[]{R.layout.layout_support_menu_input, R.layout.layout_support_menu_input,
                        R.layout.layout_support_menu_input,
                        R.layout.layout_support_menu_input});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_title, 5);
        sViewsWithIds.put(R.id.guideline, 6);
        sViewsWithIds.put(R.id.mode_switch, 7);
        sViewsWithIds.put(R.id.execute_button1, 8);
        sViewsWithIds.put(R.id.execute_button2, 9);
        sViewsWithIds.put(R.id.item_divider, 10);
    }

    /**
     * Bits 0x1, 0x2, 0x4 and 0x8 come from local fields 0 to 3, and 0x10 from invalidateAll; all
     * are accessed under the lock on this.
     */
    public long mDirtyFlags;

    public SupportMenuBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // The views are mapped once and handed to the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private SupportMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The guideline in slot 6 and the divider in slot 10 are mapped but not handed to the
        // superclass; the buttons come first even though they sit at slots 8 and 9.
        super(bindingComponent, root,
                (Button) bindings[8],
                (Button) bindings[9],
                (TitleInputBindingBase) bindings[1],
                (TitleInputBindingBase) bindings[2],
                (TitleInputBindingBase) bindings[3],
                (TitleInputBindingBase) bindings[4],
                (Switch) bindings[7],
                (TextView) bindings[5]
        );
        this.mDirtyFlags = -1L;
        this.setContainedBinding(this.firstItem);
        this.setContainedBinding(this.secondItem);
        this.setContainedBinding(this.thirdItem);
        this.setContainedBinding(this.fourthItem);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }


    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        executeBindingsOn(this.firstItem);
        executeBindingsOn(this.secondItem);
        executeBindingsOn(this.thirdItem);
        executeBindingsOn(this.fourthItem);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces any earlier bits rather than adding to them; then each nested binding is
            // invalidated in turn.
            this.mDirtyFlags = 0x10L;
        }
        this.firstItem.invalidateAll();
        this.secondItem.invalidateAll();
        this.thirdItem.invalidateAll();
        this.fourthItem.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked in include order, stopping at the first nested binding with pending work.
        if (this.firstItem.hasPendingBindings()) {
            return true;
        }
        if (this.secondItem.hasPendingBindings()) {
            return true;
        }
        if (this.thirdItem.hasPendingBindings()) {
            return true;
        }
        if (this.fourthItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is handled inline; 1 to 3 each go to a helper, and any other id returns
        // false without touching the flags.
        switch (localFieldId) {
        case 0:
            if (fieldId == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 0x1L;
                }
                return true;
            }
            return false;
        case 1:
            return onChildOneChanged(fieldId);
        case 2:
            // Example: local field 2 with field id 0 sets 0x4, so a pending 0x10 becomes 0x14;
            // with any other field id the flags stay 0x10 and false is returned.
            return onChildTwoChanged(fieldId);
        case 3:
            return onChildThreeChanged(fieldId);
        }
        return false;
    }

    public final boolean onChildOneChanged(int fieldId) {
        switch (fieldId) {
        case 0:
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChildTwoChanged(int fieldId) {
        switch (fieldId) {
        case 0:
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChildThreeChanged(int fieldId) {
        switch (fieldId) {
        case 0:
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }


    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.firstItem.setLifecycleOwner(lifecycleOwner);
        this.secondItem.setLifecycleOwner(lifecycleOwner);
        this.thirdItem.setLifecycleOwner(lifecycleOwner);
        this.fourthItem.setLifecycleOwner(lifecycleOwner);
    }
}
