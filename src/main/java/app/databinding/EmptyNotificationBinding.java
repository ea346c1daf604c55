/*
 * Binds the empty notification layout. mapBindings finds the two images and the settings button by
 * id, and the private constructor passes them to EmptyNotificationBaseBinding. The rest of the
 * class only tracks a single dirty flag, since no data is bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppTextView;

public final class EmptyNotificationBinding extends EmptyNotificationBaseBinding {

    @Nullable
    public static final SparseIntArray viewIds;
    public long dirtyFlags = -1L;

    static {
        // Slots 1 to 3; slot 0 is the root ConstraintLayout.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.img_empty_enable_notification, 1);
        viewIds.put(R.id.img_empty_disable_notification, 2);
        viewIds.put(R.id.btn_settings, 3);
    }

    public EmptyNotificationBinding(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
        // Four slots and no includes.
        this(root, bindingComponent,
                ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIds));
    }

    // Receives the views mapped from the layout so they can be handed to the base constructor.
    private EmptyNotificationBinding(final View root, final DataBindingComponent bindingComponent, final Object[] os) {
        // The base order is button, disable image, enable image, so the slots are read as 3, 2, 1.
        super(bindingComponent, root, (AppTextView) os[3], (ImageView) os[2], (ImageView) os[1]);
        ConstraintLayout constraintLayout = (ConstraintLayout) os[0];
        // Clears the root's binding tag left from mapBindings.
        constraintLayout.setTag(null);
        this.setRootTag(root);
        // Comes last, so the first rebind is scheduled only after the fields are set.
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // The pass only resets the flag.
            this.dirtyFlags = 0L;
        }
        return;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // One bit is enough because nothing finer is tracked.
            this.dirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable final Object variable) {
        // Accepts any id and keeps nothing, as the layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object,
                                    final int fieldId) {
        // Nothing is observed, so no change is ever recorded.
        return false;
    }
}
