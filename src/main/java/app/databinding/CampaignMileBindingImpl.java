/*
 * Maps a two-view layout into CampaignMileBinding and keeps a dirty flag for the binding
 * framework. mapBindings fills a 3-slot array (slot 0 the root ConstraintLayout, slot 1
 * img_cmp_image, slot 2 text_cmp_campaign_mile). The private constructor casts slots 1 and 2 into
 * the base fields, and invalidateAll queues the first rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppImageView;

public final class CampaignMileBindingImpl extends CampaignMileBinding {
    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        viewIds.put(R.id.img_cmp_image, 1);
        viewIds.put(R.id.text_cmp_campaign_mile, 2);
    }

    public CampaignMileBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIds));
    }

    // Maps the layout's views once and hands them to the base binding.
    private CampaignMileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (AppImageView) bindings[1], (TextView) bindings[2]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Clearing to 0 is the whole rebind, since the layout binds no expressions;
            // hasPendingBindings then returns false until the next invalidateAll.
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
            // Writing 1 under the same lock that hasPendingBindings reads under keeps the 64-bit
            // value consistent across threads.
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
