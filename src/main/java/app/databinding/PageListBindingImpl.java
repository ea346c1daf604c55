/*
 * Binds a page list layout into ListBaseBinding. Six ids map to slots 1 to 6 of a 7-slot array.
 * The ViewStubs in slots 5 and 2 are wrapped in proxies, and the slots are passed to a superclass
 * constructor that takes the root first. There are no variables or observed fields, so dirtyFlags
 * only marks a pending pass. Each pass clears the flags and then runs the binding of each stub
 * that has been inflated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;

public final class PageListBindingImpl extends ListBaseBinding  {

    @Nullable
    public static final SparseIntArray viewIndexMap = new SparseIntArray();

    static {
        // Slot 0 is the root ConstraintLayout; the numbers here are the array slots the
        // constructor reads.
        viewIndexMap.put(R.id.recycler_list_sub, 1);
        viewIndexMap.put(R.id.recycler_list_empty_stub, 2);
        viewIndexMap.put(R.id.layout_page_header, 3);
        viewIndexMap.put(R.id.layout_sub_progress, 4);
        viewIndexMap.put(R.id.progress_stub, 5);
        viewIndexMap.put(R.id.layout_touch_hold, 6);
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;

    public PageListBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
                    // Seven slots: the root plus six mapped ids. There are no included layouts.
                    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, viewIndexMap));
                        }
    private PageListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
                    // ListBaseBinding takes its arguments in a different order: the root comes
                    // first and the binding component fifth. The slots go in as 4, 6, wrapped 5,
                    // wrapped 2, then 1 and 3.
                    super(root, 
                            (android.widget.FrameLayout) bindings[4]
                    , (android.widget.FrameLayout) bindings[6]
                    , (androidx.databinding.ViewStubProxy) new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
                    , (androidx.databinding.ViewStubProxy) new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
                    , bindingComponent
                    , (jp.zallelix.app.view.AntennaRecyclerView) bindings[1]
                    , (jp.zallelix.app.view.AppFrameLayout) bindings[3]
            );
                                // Links both proxies to this binding, so that a binding created
                                // when either stub inflates has this binding as its container.
                                this.firstStub.setContainingBinding(this);
        this.secondStub.setContainingBinding(this);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view for later lookup.
        setRootTag(root);
                invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                    // Bit 0x1 is the only flag in use.
                    dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
                    return true;
        }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // Each stub is checked on its own; neither, one or both may have been inflated, and a null
        // binding is skipped.
        if (firstStub.getBinding() != null) {
            executeBindingsOn(firstStub.getBinding());
        }
        if (secondStub.getBinding() != null) {
            executeBindingsOn(secondStub.getBinding());
        }
    }
}
