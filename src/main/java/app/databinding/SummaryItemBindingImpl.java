/*
 * Builds a SummaryItemBinding from an inflated row through a four-slot array; the id table maps
 * title, summary and widget frame to slots 1 to 3. The private constructor follows the base
 * class's order, root first and binding component last, and casts slot 3 to the widget frame, 2 to
 * the summary and 1 to the title. The single dirty bit is set by invalidateAll and cleared by
 * executeBindings; no variables or observed fields are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;

/**
 * Binding for a summary row.
 */
public final class SummaryItemBindingImpl extends SummaryItemBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1L;
    static {
        sViewsWithIds = new SparseIntArray();
        // Index 0 stays free for the root linear layout, so mapBindings is sized 4.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(jp.zallelix.app.R.id.summary, 2);
        sViewsWithIds.put(jp.zallelix.app.R.id.widget_frame, 3);
    }

    public SummaryItemBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(root, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private SummaryItemBindingImpl(View root, DataBindingComponent bindingComponent, Object[] bindings) {
        super(root, (LinearLayout) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , bindingComponent);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Declines every change notice, so no field change triggers a rebind.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
