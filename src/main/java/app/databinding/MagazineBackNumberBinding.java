/*
 * Builds a back-number binding from an inflated magazine entry whose root is a ConstraintLayout.
 * mapBindings fills a seven-slot array: slot 0 is the root, slots 1 to 6 come from the ids in
 * viewIdMap, and five of those views are passed to BaseMagazineBackNumberBinding by position.
 * There are no variables or observed fields, so the cycle of invalidateAll, requestRebind and
 * executeBindings only moves dirtyFlags from 1 to 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.AppLinearLayout;
import jp.zallelix.app.view.AppTextView;

public final class MagazineBackNumberBinding extends BaseMagazineBackNumberBinding {
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * The initial -1L is nonzero, so a fresh binding counts as pending even before invalidateAll
     * runs.
     */
    public long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.img_magazine_title_right_square, 1);
        viewIdMap.put(R.id.layout_img_wrap, 2);
        viewIdMap.put(R.id.layout_text_magazine_back_number, 3);
        viewIdMap.put(R.id.text_magazine_volume, 4);
        viewIdMap.put(R.id.text_magazine_title, 5);
        viewIdMap.put(R.id.divider, 6);
    }

    public MagazineBackNumberBinding(@NonNull final View root,
                                     @Nullable final DataBindingComponent bindingComponent) {
        // The 7 must be greater than every index in viewIdMap, 6 here, because each index names a
        // slot in the returned array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIdMap));
    }

    private MagazineBackNumberBinding(@Nullable final DataBindingComponent bindingComponent,
                                      @NonNull final View root, final Object[] bindings) {
        super(bindingComponent, root, (AppImageView) bindings[1], (FrameLayout) bindings[2],
                (AppLinearLayout) bindings[3], (AppTextView) bindings[5], (AppTextView) bindings[4]);
        // view mapped by id but not kept in a field; the cast only checks its type
        AppFrameLayout divider = (AppFrameLayout) bindings[6];
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view later, for
        // example through DataBindingUtil.getBinding.
        setRootTag(root);
        // Schedules the first bind, after the super call has assigned every field.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // requestRebind defers executeBindings instead of running it here, so several
        // invalidations collapse into one pass.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
