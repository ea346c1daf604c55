/*
 * Binds a layout with a RelativeLayout root that declares no variables and observes no fields, so
 * all it does is map the views, tag the root and track a single dirty bit. invalidateAll sets that
 * bit and schedules a rebind; executeBindings clears it and writes nothing to the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;

public final class EmptyFavoriteKeywordBinding extends SimpleBaseBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Lets mapBindings place the three views found by these ids in slots 1 to 3 of a four-slot
        // array, with slot 0 being the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_empty_favorite_keyword, 1);
        sViewsWithIds.put(R.id.label_empty_favorite_keyword_header, 2);
        sViewsWithIds.put(R.id.label_empty_favorite_keyword_footer, 3);
    }

    public EmptyFavoriteKeywordBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private EmptyFavoriteKeywordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,root
        );
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flags with 0x1 and schedules the first rebind.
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
        return true;
    }
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
