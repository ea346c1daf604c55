/*
 * Adapts BaseListController to a RecyclerView: every hook forwards to the wrapped container, the
 * layout manager comes from the view itself, and item state is a VisibleItemRange.
 */
package app.header;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fragment.ManagedFragment;
import app.header.BaseListController.HeaderDecoration;

public class RecyclerHost extends BaseListController<RecyclerView> {
    public <TOwner extends ManagedFragment & BaseListController.HostOwner> RecyclerHost(final TOwner owner, final RecyclerView listView) {
        super(owner, listView);
    }

    @Override
    public final void addDecoration(final RecyclerView.ItemDecoration decoration) {
        container.addItemDecoration(decoration);
    }

    @Override
    public final void setScrollListener(final RecyclerView.OnScrollListener listener) {
        container.addOnScrollListener(listener);
    }

    /**
     * Returns the manager already set on the RecyclerView rather than making one. A manager that
     * is not a LinearLayoutManager throws ClassCastException, and no manager gives null.
     */
    @Override
    public final LinearLayoutManager createLayoutManager() {
        return (LinearLayoutManager) container.getLayoutManager();
    }

    @Override
    public final VisibleItemRange createState() {
        return new VisibleItemRange(this);
    }

    @Override
    public final RecyclerView getRecyclerView() {
        return container;
    }

    @Override
    public final void refreshLayout() {
        container.invalidateItemDecorations();
    }

    /**
     * Attaching a header removes the given decoration from the RecyclerView.
     */
    @Override
    public final void onHeaderAttached(final BaseListController.HeaderDecoration decoration) {
        container.removeItemDecoration(decoration);
    }

    @Override
    public final void removeScrollListener(final RecyclerView.OnScrollListener listener) {
        container.removeOnScrollListener(listener);
    }
}
