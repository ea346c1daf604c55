/*
 * Fills a MediaItemBinding from an inflated media row. mapBindings reads a six-slot array using
 * the id table below, and the constructor casts each slot into the base class's parameter order.
 * With no variables, observed fields or children, the dirty flag only marks a pending pass:
 * invalidateAll sets it to 1 and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.AppLinearLayout;
import jp.zallelix.app.view.AppTextView;

public final class MediaItemBindingImpl extends MediaItemBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1L;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root linear layout and the five views take slots 1 to 5, hence size 6.
        sViewsWithIds.put(R.id.text_cmp_media_channel, 1);
        sViewsWithIds.put(R.id.text_cmp_media_title, 2);
        sViewsWithIds.put(R.id.img_cmn_media_icon, 3);
        sViewsWithIds.put(R.id.text_cmn_media_name, 4);
        sViewsWithIds.put(R.id.text_article_text_description, 5);
    }

    public MediaItemBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private MediaItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the id table, not the field order: icon is slot 3, description 5, name 4,
        // channel 1 and title 2.
        super(bindingComponent, root
            , (AppImageView) bindings[3]
            , (AppTextView) bindings[5]
            , (AppTextView) bindings[4]
            , (AppTextView) bindings[1]
            , (AppTextView) bindings[2]
            );
        ((AppLinearLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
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
        // Nothing is observed, so no field change can schedule a rebind.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
