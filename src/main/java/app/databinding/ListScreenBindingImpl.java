/*
 * Binds a list screen layout of eleven id-mapped views, two of them view stubs that are wrapped in
 * proxies and handed to the superclass. The constructor links both stub proxies back to this
 * binding, tags the root and schedules a first pass through invalidateAll. executeBindings clears
 * the dirty flags and runs the binding of each stub only once that stub has produced one; before
 * inflation the stubs are skipped. No variables or observed fields are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AntennaRecyclerView;
import jp.zallelix.app.view.AppConstraintLayout;
import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppTextView;

public final class ListScreenBindingImpl extends RecyclerBaseBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slot indices 1 to 11 here feed the casts in the private constructor; mapBindings is
        // asked for 12 slots so that index 11 fits beside the root at 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background_dim, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.header_container, 3);
        sViewsWithIds.put(R.id.header_title, 4);
        sViewsWithIds.put(R.id.list, 5);
        sViewsWithIds.put(R.id.list_empty, 6);
        sViewsWithIds.put(R.id.footer_container, 7);
        sViewsWithIds.put(R.id.footer_label, 8);
        sViewsWithIds.put(R.id.progress_container, 9);
        sViewsWithIds.put(R.id.progress_stub, 10);
        sViewsWithIds.put(R.id.touch_hold, 11);
    }

    public ListScreenBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // The views are mapped once and handed to the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private ListScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 8 (footer_label) is mapped but not passed on; slots 6 and 10 are stubs, wrapped in
        // ViewStubProxy rather than cast to a view type.
        super(bindingComponent, root,
                (View) bindings[1],
                (AppConstraintLayout) bindings[2],
                (AppFrameLayout) bindings[7],
                (AppFrameLayout) bindings[3],
                (AppTextView) bindings[4],
                (AntennaRecyclerView) bindings[5],
                new ViewStubProxy((ViewStub) bindings[6]),
                (FrameLayout) bindings[9],
                new ViewStubProxy((ViewStub) bindings[10]),
                (View) bindings[11]
        );
        this.mDirtyFlags = -1L;
        // Setting the containing binding lets a binding created for the stub's inflated layout be
        // tied to this one.
        this.topStub.setContainingBinding(this);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.bottomStub.setContainingBinding(this);
        this.setRootTag(root);
        invalidateAll();
    }


    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        // getBinding stays null until the stub is inflated into a layout with a binding, so this
        // check skips the stub until then.
        if ((null != this.topStub.getBinding())) {
            executeBindingsOn(this.topStub.getBinding());
        }
        if ((null != this.bottomStub.getBinding())) {
            executeBindingsOn(this.bottomStub.getBinding());
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }


    // dirty flag
    public long mDirtyFlags;
}
