/*
 * Populates a NotificationMessageBinding from an inflated message layout through a seven-slot
 * array that mapBindings builds from the id table below. The root at slot 0 is a ConstraintLayout
 * whose tag is cleared once mapping is done. No variables or observed fields exist, so the dirty
 * flag carries one bit. invalidateAll sets it to 1 and requests a rebind, executeBindings resets
 * it to 0, and hasPendingBindings answers from it alone.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.AppTextView;

public final class NotificationMessageBindingImpl extends NotificationMessageBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1L;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 6 follow this order, so the constructor's casts must change with it; for
        // example, badge comes from slot 6 and body from slot 1.
        sViewsWithIds.put(R.id.text_notification_message_body, 1);
        sViewsWithIds.put(R.id.layout_notification_message_brand, 2);
        sViewsWithIds.put(R.id.img_notification_message_brand_icon, 3);
        sViewsWithIds.put(R.id.text_notification_message_brand, 4);
        sViewsWithIds.put(R.id.img_notification_message_left_square, 5);
        sViewsWithIds.put(R.id.img_notification_message_badge, 6);
    }

    public NotificationMessageBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private NotificationMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ImageView) bindings[6]
            , (AppImageView) bindings[3]
            , (AppImageView) bindings[5]
            , (LinearLayout) bindings[2]
            , (AppTextView) bindings[1]
            , (AppTextView) bindings[4]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        // Uses the same lock as hasPendingBindings and executeBindings; without it, a write to a
        // non-volatile long is not guaranteed to be atomic in Java.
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
        // No field is observed, so every change notice is declined and no rebind follows.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
