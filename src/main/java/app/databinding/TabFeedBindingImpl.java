/*
 * Maps a tab feed layout into BaseRecyclerBinding: a progress frame, a recycler list, and a
 * ViewStub wrapped in a ViewStubProxy. mapBindings fills an 8-slot array, with slot 0 the root
 * ConstraintLayout and slots 1 to 7 from viewIds. The constructor links progressStub to this
 * binding before the first rebind is queued. Each rebind clears the dirty flag and then runs any
 * pending bindings of the layout the stub has inflated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AntennaRecyclerView;

public final class TabFeedBindingImpl extends BaseRecyclerBinding {
    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        viewIds.put(R.id.layout_input_keyword_base, 1);
        viewIds.put(R.id.layout_search_Header_divider, 2);
        viewIds.put(R.id.layout_search_feed_divider, 3);
        viewIds.put(R.id.recycler_list_tab, 4);
        viewIds.put(R.id.recycler_list_tab_empty, 5);
        viewIds.put(R.id.layout_tab_feed_progress, 6);
        viewIds.put(R.id.progress_tab_feed_loading, 7);
    }

    public TabFeedBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, viewIds));
    }

    // Maps the layout's views once and hands them to the base binding.
    private TabFeedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 (recycler_list_tab_empty) is a ViewStub, so it is wrapped in a new ViewStubProxy
        // instead of being cast to an inflated view type.
        super(bindingComponent, root, (FrameLayout) bindings[6], (AntennaRecyclerView) bindings[4], new ViewStubProxy((ViewStub) bindings[5]));
        // Views without a field of their own are still type-checked.
        FrameLayout inputKeywordBase = (FrameLayout) bindings[1];
        FrameLayout searchFeedDivider = (FrameLayout) bindings[3];
        FrameLayout searchHeaderDivider = (FrameLayout) bindings[2];
        ProgressBar loadingProgress = (ProgressBar) bindings[7];
        ((ConstraintLayout) bindings[0]).setTag(null);
        // This runs before invalidateAll and before any inflation, so the proxy can use this
        // binding's component when it binds the layout the stub inflates.
        progressStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
        // getBinding is null until the stub has inflated a data-bound layout, so the nested rebind
        // is skipped until then.
        if (progressStub.getBinding() != null) {
            executeBindingsOn(progressStub.getBinding());
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
