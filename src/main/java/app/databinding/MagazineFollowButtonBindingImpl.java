/*
 * Binds a follow button layout whose root is an AppLinearLayout holding an image and a text view
 * mapped to slots 1 and 2. The constructor casts those slots into the parent's fields, clears the
 * root's tag, stores this binding as the root tag and schedules a first pass. Only a dirty-flag
 * long is kept; no variables or observed fields are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.AppLinearLayout;
import jp.zallelix.app.view.AppTextView;

public final class MagazineFollowButtonBindingImpl extends MagazineFollowButtonBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_magazine_follow_btn, 1);
        sViewsWithIds.put(R.id.text_magazine_follow_btn, 2);
    }

    public long mDirtyFlags;

    /**
     * Three slots: the root at 0 and the two id-mapped views.
     */
    public MagazineFollowButtonBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // The views are mapped once and handed to the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private MagazineFollowButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (AppImageView) bindings[1],
                (AppTextView) bindings[2]
        );
        // Set to all bits, then narrowed to 0x1 by the invalidateAll call at the end of the
        // constructor.
        this.mDirtyFlags = -1L;
        ((AppLinearLayout) bindings[0]).setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }


    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Any nonzero flag means a rebind has been requested but executeBindings has not yet
        // cleared it.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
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
