/*
 * Maps a header layout's views into HeaderBinding and keeps a dirty flag for the binding
 * framework. mapBindings fills a 14-slot array, slot 0 being the root LinearLayout and slots 1 to
 * 13 coming from viewIds. The private constructor casts each slot into the base class and then
 * tags the root with this binding. With no variables or observed fields, a rebind only clears the
 * flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.FollowButton;

public final class HeaderBindingImpl extends HeaderBinding {
    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        viewIds.put(R.id.header_left, 1);
        viewIds.put(R.id.header_left_image, 2);
        viewIds.put(R.id.header_center, 3);
        viewIds.put(R.id.header_title, 4);
        viewIds.put(R.id.header_right, 5);
        viewIds.put(R.id.header_right_item2, 6);
        viewIds.put(R.id.header_right_image2, 7);
        viewIds.put(R.id.header_right_item1, 8);
        viewIds.put(R.id.header_right_image1, 9);
        viewIds.put(R.id.header_right_follow, 10);
        viewIds.put(R.id.header_right_edit, 11);
        viewIds.put(R.id.header_right_edit_edit, 12);
        viewIds.put(R.id.header_right_edit_commit, 13);
    }

    public HeaderBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // 14 is the 13 ids plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, viewIds));
    }

    // Maps the layout's views once and hands them to the base binding.
    private HeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's order, so headerCenter takes slot 3
        // (header_center) and headerLeft takes slot 1; slot 5 (header_right) has no base field.
        super(bindingComponent, root, (AppFrameLayout) bindings[3], (FrameLayout) bindings[1], (ImageView) bindings[2], (FrameLayout) bindings[11], (TextView) bindings[13], (TextView) bindings[12], (FollowButton) bindings[10], (ImageView) bindings[9], (ImageView) bindings[7], (FrameLayout) bindings[8], (FrameLayout) bindings[6], (LinearLayout) bindings[0], (TextView) bindings[4]);
        // Views without a field of their own are still type-checked.
        LinearLayout headerRight = (LinearLayout) bindings[5];
        // rootLayout is already assigned by super, so its plain tag can be cleared here before
        // setRootTag attaches this binding to root.
        rootLayout.setTag(null);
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
