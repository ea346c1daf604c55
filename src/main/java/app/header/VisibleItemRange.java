/*
 * Tracks which adapter positions the host RecyclerView shows and maps indexes relative to the
 * first visible item to views and panels. Call refresh before the lookups, because firstPos and
 * lastPos start at 0 and are only updated there.
 */
package app.header;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.AppRecyclerViewBase;
import androidx.recyclerview.widget.RecyclerView;

import app.panel.PanelSource;
import app.view.ViewUtils;

public final class VisibleItemRange extends BaseListController.ItemsState {
    public final RecyclerHost host;
    public int firstPos;
    public int lastPos;

    public VisibleItemRange(final RecyclerHost host) {
        super();
        this.host = host;
    }

    @Override
    public final boolean isScrolling() {
        // Dragging and settling count as scrolling; only the idle state does not.
        final int state = host.container.getScrollState();
        return state == RecyclerView.SCROLL_STATE_DRAGGING || state == RecyclerView.SCROLL_STATE_SETTLING;
    }

    @Override
    public final int getLocationY(final View v) {
        final ViewGroup container = host.container;
        if (container instanceof AppRecyclerViewBase) {
            return ((AppRecyclerViewBase) container).getLocationYInWindow(v);
        }
        // The shared ViewUtils buffer receives the window coordinates, and index 1 is the y value.
        final int[] location = ViewUtils.locationBuffer;
        v.getLocationInWindow(location);
        return location[1];
    }

    @Override
    public final void refresh() {
        final RecyclerHost recycler = this.host;
        final ViewGroup container = recycler.container;
        if (container instanceof AppRecyclerViewBase) {
            final AppRecyclerViewBase recyclerView = (AppRecyclerViewBase) container;
            firstPos = recyclerView.findFirstVisibleItemPosition();
            lastPos = recyclerView.findLastVisibleItemPosition();
            recyclerView.getItemCount();
        }
        else {
            firstPos = recycler.layoutManager.findFirstVisibleItemPosition();
            lastPos = recycler.layoutManager.findLastVisibleItemPosition();
            recycler.layoutManager.getItemCount();
        }
    }

    public final View getViewAt(final int index) {
        // Index 0 is the first visible item, so index + firstPos is the adapter position; a
        // position with no laid-out view gives null.
        return host.layoutManager.findViewByPosition(index + firstPos);
    }

    public final Object getItemHolder(final int index) {
        final RecyclerView.ViewHolder view = host.container.findViewHolderForLayoutPosition(index + firstPos);
        // A missing holder, or one that is not a PanelSource, gives null.
        Object instance = view instanceof PanelSource ? ((PanelSource) view).getPanel() : null;
        return instance;
    }

    public final int getVisibleCount() {
        // A firstPos below zero, as when nothing is shown, gives zero; otherwise first 3 and last
        // 7 give 5.
        return firstPos < 0 ? 0 : lastPos - firstPos + 1;
    }
}
