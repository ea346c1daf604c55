/*
 * Builds the clip screen binding by finding its views in the inflated tree, then manages
 * rebinding. Construction fills a seven-slot array, links the two stubs back to this binding and
 * marks everything dirty. The layout binds no variables, so executeBindings only clears the dirty
 * flag and forwards execution to whichever stubs have already been inflated.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.zallelix.app.R;

public final class ClipsFragmentBindingImpl extends ClipsFragmentBinding  {

    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, so
     * six ids plus the root give the size 7 used below.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_page_header, 1);
        sViewsWithIds.put(R.id.recycler_list_clip, 2);
        sViewsWithIds.put(R.id.recycler_list_clip_empty, 3);
        sViewsWithIds.put(R.id.layout_clips_fragment_progress, 4);
        sViewsWithIds.put(R.id.progress_stub, 5);
        sViewsWithIds.put(R.id.layout_touch_hold, 6);
    }

    public ClipsFragmentBindingImpl(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private ClipsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast to the types the base constructor expects. For example, slot 4 becomes
        // progressLayout, slot 5 is wrapped as progressStub and slot 3 as emptyStub.
        super(root
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[6]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[3])
            , bindingComponent
            , (jp.zallelix.app.view.AntennaRecyclerView) bindings[2]
            , (jp.zallelix.app.view.AppFrameLayout) bindings[1]);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // Linking each stub to this binding lets the binding created when the stub inflates take
        // its setup from this binding.
        this.progressStub.setContainingBinding(this);
        this.emptyStub.setContainingBinding(this);

        setRootTag(root);
        // Marks the binding dirty so that a first bind pass is scheduled.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this layout defines, and any nonzero value means work is
                // pending.
                mDirtyFlags = 0x1l;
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
        // The layout declares no variables, so nothing is stored and every id is reported as
        // accepted.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so a field change never requests a rebind.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // The flag is cleared before the stub work, so a change that arrives mid-pass sets it
            // again instead of being lost.
            mDirtyFlags = 0;
        }
        // Only inflated stubs have a binding to run; a stub that has not inflated is skipped.
        if (progressStub.getBinding() != null) {
            androidx.databinding.ViewDataBinding.executeBindingsOn(progressStub.getBinding());
        }
        if (emptyStub.getBinding() != null) {
            androidx.databinding.ViewDataBinding.executeBindingsOn(emptyStub.getBinding());
        }
    }
    // dirty flag
    public long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1l): null
    flag mapping end*/
}
