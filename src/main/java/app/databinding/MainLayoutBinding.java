/*
 * Binds the main screen layout by mapping its root and seven id-mapped views into slots 0 to 7.
 * Five of them go to the superclass, with the progress stub wrapped in a ViewStubProxy. Only a
 * dirty flag is kept: invalidateAll sets it to 1 and executeBindings clears it. Once the stub has
 * been inflated with a binding of its own, executeBindings also runs that binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppTextView;
import jp.zallelix.app.view.FooterMenuView;
import jp.zallelix.app.view.HintView;

public final class MainLayoutBinding extends FooterMenuBinding {
    @Nullable
    public static final SparseIntArray viewIdMap;
    /**
     * 1 means a rebind is pending, 0 means none; -1 is used only during construction.
     */
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(R.id.layout_root_content, 1);
        sparseIntArray.put(R.id.footer_root_menu, 2);
        sparseIntArray.put(R.id.layout_hint_view, 3);
        sparseIntArray.put(R.id.layout_sub_progress, 4);
        sparseIntArray.put(R.id.progress_message, 5);
        sparseIntArray.put(R.id.guideline_progress_message, 6);
        sparseIntArray.put(R.id.progress_stub, 7);
    }

    public MainLayoutBinding(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // null means there are no included layouts; 8 slots hold the root and the seven views
        // listed in viewIdMap.
        this(view, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, view, 8, null, viewIdMap));
    }

    // Receives the mapped views so they can be handed to the superclass constructor.
    private MainLayoutBinding(View view, DataBindingComponent bindingComponent, Object[] bindings) {
        super(bindingComponent, view, (FooterMenuView) bindings[2], (HintView) bindings[3],
                (ConstraintLayout) bindings[4], (AppTextView) bindings[5],
                new ViewStubProxy((ViewStub) bindings[7]));
        this.dirtyFlags = -1;
        Guideline guideline = (Guideline) bindings[6];
        AppFrameLayout appFrameLayout = (AppFrameLayout) bindings[1];
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Links the proxy back to this binding so a binding created when the stub inflates is tied
        // to this one.
        this.stub.setContainingBinding(this);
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
        // Before the stub is inflated the proxy holds no binding, so only the flag is cleared.
        if (this.stub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.stub.getBinding());
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so every change callback returns false.
        return false;
    }
}
