/*
 * Builds a SearchFeedBinding from an inflated search layout. mapBindings fills an eight-slot array
 * from the id table below, and the constructor wraps the stub at slot 4 in a ViewStubProxy and
 * passes the rest to the base class. The dirty flag holds a single bit, set by invalidateAll and
 * cleared by executeBindings. The only further rebind work is running the empty-view binding, and
 * only once that stub has been inflated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AntennaRecyclerView;

public final class SearchFeedBindingImpl extends SearchFeedBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1L;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root and slots 1 to 7 follow this order, giving an array size of 8.
        sViewsWithIds.put(R.id.layout_input_keyword_base, 1);
        sViewsWithIds.put(R.id.layout_search_feed_divider, 2);
        sViewsWithIds.put(R.id.recycler_list_search, 3);
        sViewsWithIds.put(R.id.recycler_list_search_empty, 4);
        sViewsWithIds.put(R.id.list_search_suggest, 5);
        sViewsWithIds.put(R.id.layout_search_feed_fragment_progress, 6);
        sViewsWithIds.put(R.id.progress_search_feed_fragment_loading, 7);
    }

    public SearchFeedBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private SearchFeedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (FrameLayout) bindings[1]
            , (FrameLayout) bindings[6]
            , (ListView) bindings[5]
            , (AntennaRecyclerView) bindings[3]
            , new ViewStubProxy((ViewStub) bindings[4])
            );
        // views mapped by id but not exposed as fields
        FrameLayout searchFeedDivider = (FrameLayout) bindings[2];
        ProgressBar loadingProgress = (ProgressBar) bindings[7];
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Ties the stub to this binding, so the binding made when the stub inflates is linked to
        // this one and executeBindings can reach it through getBinding.
        this.emptyStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flag is checked; an inflated empty-view binding with pending
            // work does not count.
            if (mDirtyFlags != 0) {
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
            mDirtyFlags = 0;
        }
        // getBinding is null until the stub inflates, and in that case there is nothing to run.
        if (emptyStub.getBinding() != null) {
            executeBindingsOn(emptyStub.getBinding());
        }
    }
}
