/*
 * Binds a layout whose only mapped view is its root LinearLayout. No views, variables or fields
 * are tracked beyond one dirty flag, which invalidateAll sets and executeBindings clears.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class SingleLayoutBinding extends SimpleBaseBinding {

    /**
     * -1 at construction, 1 after invalidateAll and 0 after executeBindings; read and written
     * under the lock on this.
     */
    public long dirtyFlags = -1L;

    public SingleLayoutBinding(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
        // One slot for the root; no include or id tables.
        this(root, bindingComponent,
                ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    // Receives the views mapped from the layout so they can be handed to the base constructor.
    private SingleLayoutBinding(final View root, final DataBindingComponent bindingComponent, final Object[] os) {
        super(bindingComponent, root);
        LinearLayout layout = (LinearLayout) os[0];
        // Clears the root's binding tag used by mapBindings.
        layout.setTag(null);
        this.setRootTag(root);
        // Schedules the first rebind after setup.
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Only resets the flag; no view is updated.
            this.dirtyFlags = 0L;
        }
        return;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero value means a pass is pending.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Marks dirty and asks for a rebind.
            this.dirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable final Object variable) {
        // Returns true for any id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object,
                                    final int fieldId) {
        // No observed fields, so there is never a change.
        return false;
    }
}
