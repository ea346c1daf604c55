/*
 * Binds a layout that has a root frame with one image inside. With no variables, included layouts
 * or observed fields, its only state is a dirty flag: invalidateAll sets it to 1 and requests a
 * rebind, and executeBindings sets it back to 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppFrameLayout;

public final class EmptyImageBinding extends SimpleLayoutBindingBase {
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(R.id.img_empty, 1);
    }

    public EmptyImageBinding(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Two slots: 0 for the root AppFrameLayout and 1 for the image mapped by id; null means
        // there are no included layouts.
        this(view, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, viewIdMap));
    }

    // Receives the mapped views before the superclass is constructed.
    private EmptyImageBinding(View view, DataBindingComponent bindingComponent, Object[] bindings) {
        super(bindingComponent, view);
        // -1 keeps the binding dirty until invalidateAll below sets the flag to 1.
        this.dirtyFlags = -1;
        ImageView imageView = (ImageView) bindings[1];
        ((AppFrameLayout) bindings[0]).setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Any nonzero flag, including the -1 set during construction, counts as pending.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so every change callback is reported as unhandled.
        return false;
    }
}
