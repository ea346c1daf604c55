/*
 * Turns one inflated item layout into typed view references and keeps the minimal rebind
 * bookkeeping the binding framework expects. The public constructor has mapBindings collect views
 * into a 16-slot array, with slot 0 the root ConstraintLayout and slots 1 to 15 filled through the
 * id-to-slot table in viewIds. The private constructor casts those slots into the base class and
 * marks the binding dirty. The layout has no variables or observed fields, so executeBindings only
 * clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AlbumRoundImageView;
import jp.zallelix.app.view.AppImageView;

public final class AlbumItemBindingImpl extends BaseAlbumDetailBinding {
    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * Starts with every bit set, so a new binding reports pending work before its first
     * executeBindings.
     */
    public long dirtyFlags = -1L;

    static {
        viewIds.put(R.id.layout_edit_album_intercept, 1);
        viewIds.put(R.id.layout_cmp_album_right_line_1, 2);
        viewIds.put(R.id.layout_cmp_album_right_line_2, 3);
        viewIds.put(R.id.img_album_wide, 4);
        viewIds.put(R.id.layout_img_wrap, 5);
        viewIds.put(R.id.guideline_album_title_left, 6);
        viewIds.put(R.id.img_cmp_album_icon, 7);
        viewIds.put(R.id.text_cmp_album_wide_title, 8);
        viewIds.put(R.id.layout_cmp_album_user, 9);
        viewIds.put(R.id.img_cmp_album_user, 10);
        viewIds.put(R.id.text_cmp_album_wide_name, 11);
        viewIds.put(R.id.guideline_album_title_right, 12);
        viewIds.put(R.id.img_cmp_album_arrow, 13);
        viewIds.put(R.id.btn_cmp_album_remove, 14);
        viewIds.put(R.id.btn_cmp_album_option, 15);
    }

    public AlbumItemBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Size 16 is slot 0 for the root plus the 15 ids in viewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, viewIds));
    }

    // Maps the layout's views once and hands them to the base binding.
    private AlbumItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: the first view
        // passed is slot 15 (btn_cmp_album_option) and the last is slot 8
        // (text_cmp_album_wide_title).
        super(bindingComponent, root, (AppImageView) bindings[15], (AppImageView) bindings[14], (Guideline) bindings[6], (Guideline) bindings[12], (AppImageView) bindings[4], (AppImageView) bindings[13], (AppImageView) bindings[7], (AlbumRoundImageView) bindings[10], (FrameLayout) bindings[2], (FrameLayout) bindings[3], (ConstraintLayout) bindings[9], (FrameLayout) bindings[1], (FrameLayout) bindings[5], (TextView) bindings[11], (TextView) bindings[8]);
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
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
