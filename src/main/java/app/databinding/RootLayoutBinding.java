/*
 * Binds a layout whose only mapped view is its ConstraintLayout root; mapBindings is given one
 * slot and neither includes nor an id map. Beyond that, it keeps one pending flag that
 * invalidateAll sets to 1 and executeBindings returns to 0.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public final class RootLayoutBinding extends SimpleBaseBinding {

    public long dirtyFlags = -1;

    public RootLayoutBinding(@NonNull View rootView, @Nullable DataBindingComponent bindingComponent) {
        // views are mapped before the super constructor runs
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 1, null, null));
    }

    private RootLayoutBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        super(bindingComponent, rootView);
        // Slot 0 is the root; its plain tag is cleared, and setRootTag then attaches this binding
        // to the root view.
        final ConstraintLayout activityMainRoot = (ConstraintLayout) bindings[0];
        activityMainRoot.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reports true from construction until the first executeBindings, because the constructor
        // ends with invalidateAll.
        synchronized(this) {
            if (dirtyFlags != 0) {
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
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
