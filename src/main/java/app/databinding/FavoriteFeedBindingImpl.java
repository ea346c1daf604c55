/*
 * Binds the favorite feed layout. mapBindings fills a 5-slot array, the ViewStub in slot 2 is
 * wrapped in a ViewStubProxy, and the fields are filled in superclass parameter order. There are
 * no variables and no observed fields, so dirtyFlags only tells hasPendingBindings whether a pass
 * is due. Each bind pass clears the flags and runs the empty-state binding, but only if the stub
 * has been inflated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;

public final class FavoriteFeedBindingImpl extends FavoriteFeedBinding  {

    @Nullable
    public static final SparseIntArray viewIndexMap = new SparseIntArray();

    static {
        // The numbers are slots in the array returned by mapBindings; slot 0 is the root
        // FrameLayout.
        viewIndexMap.put(R.id.recycler_list_favorite, 1);
        viewIndexMap.put(R.id.recycler_list_favorite_empty, 2);
        viewIndexMap.put(R.id.layout_favorite_feed_progress, 3);
        viewIndexMap.put(R.id.progress_favorite_feed_loading, 4);
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;

    public FavoriteFeedBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
                    // Five slots: the root plus the four mapped ids. The null means there are no
                    // included layouts.
                    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIndexMap));
                        }
    private FavoriteFeedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
                    // Slot 3 goes to progressLayout, slot 1 to recyclerView, and slot 2's ViewStub
                    // is wrapped before being passed as emptyStub.
                    super(bindingComponent, root, 
                            (android.widget.FrameLayout) bindings[3]
                    , (jp.zallelix.app.view.AntennaRecyclerView) bindings[1]
                    , (androidx.databinding.ViewStubProxy) new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
            );
                                // Makes the proxy report this binding as the container of whatever
                                // binding it creates when the stub inflates.
                                this.emptyStub.setContainingBinding(this);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
                invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                    // Bit 0x1 is the only flag in use; it just marks a pending pass.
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
        // If the stub was never inflated, getBinding is null and this step is skipped.
        if (emptyStub.getBinding() != null) {
            executeBindingsOn(emptyStub.getBinding());
        }
    }
}
