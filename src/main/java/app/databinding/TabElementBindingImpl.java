/*
 * Finds a tab element's root layout, title text and badge image in a three-slot array and hands
 * them to FeedItemBinding2. Construction clears the root's tag and marks bit 0x1 dirty. Every
 * later pass only clears that bit, because no variables or observables exist.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.zallelix.app.R;

public final class TabElementBindingImpl extends FeedItemBinding2  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Title goes to slot 1 and badge to slot 2; the root at slot 0 makes the size 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txt_tab_element_title, 1);
        sViewsWithIds.put(R.id.tab_element_badge, 2);
    }

    public TabElementBindingImpl(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private TabElementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root goes first, then slot 2 (the badge) before slot 1 (the title), in the order
        // FeedItemBinding2's constructor takes them.
        super(bindingComponent, root
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (jp.zallelix.app.view.AppImageView) bindings[2]
            , (jp.zallelix.app.view.AppTextView) bindings[1]
            );
        // rootLayout, inherited from FeedItemBinding2, is the root view, so this clears the root's
        // inflation tag.
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Bit 0x1 is set so that a first pass runs.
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
        // No observed fields, so no change is reported.
        return false;
    }

    @Override
    public final void executeBindings() {
        // The pass does nothing beyond resetting the flag.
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
