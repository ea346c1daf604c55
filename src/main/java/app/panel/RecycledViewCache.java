/*
 * RecyclerView cache extension that hands back PanelViews prepared earlier by the adapter's
 * PreloadController, before RecyclerView turns to its pool or creates a view. A hit removes the
 * entry, adds the view to the list, restores its measure cache, moves its listener into a new
 * PanelViewHolder and attaches that holder with the requested type. Returning null on a miss
 * leaves the normal path in charge.
 */
package app.panel;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.AppRecyclerViewBase;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.ui.NodeViewHost;
import app.channel.ui.PanelView;
import app.header.BaseListController;
import app.header.PreloadController;

public final class RecycledViewCache extends RecyclerView.ViewCacheExtension {
    public final PanelAdapter.PanelPreloader owner;
    public final RecyclerView recyclerView;

    public RecycledViewCache(PanelAdapter.PanelPreloader preloader, RecyclerView list) {
        this.owner = preloader;
        this.recyclerView = list;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ViewCacheExtension
    public final View getViewForPositionAndType(RecyclerView.Recycler recycler, int position, int type) {
        PanelAdapter.PanelPreloader owner = this.owner;
        PreloadController preloadController = owner.adapter.preloader;
        BaseListController.HostBridge.BindingState panelHost = null;
        PreloadController.CachedView holder;
        PanelView view;
        // delete removes the entry, so each cached view is handed out at most once.
        if (preloadController != null && (holder = preloadController.previousCache.delete(position)) != null) {
            view = holder.view;
        } else {
            view = null;
        }
        if (view == null) {
            return null;
        }
        boolean laidOut = ViewCompat.isLaidOut(view);
        ViewGroup list = this.recyclerView;
        if (laidOut && !view.isLayoutRequested()) {
            // an already laid out view is re-added without triggering a new layout pass
            view.layoutDepth++;
            list.addView(view);
            if (--view.layoutDepth < 0) {
                view.layoutDepth = 0;
            }
        } else {
            list.addView(view);
        }
        // A measure cache parked on the view is written back into the real field by reflection; if
        // that fails, the view is still used.
        Object pendingValue = view.measureCache;
        if (pendingValue != null) {
            view.measureCache = null;
            try {
                PanelView.measureCacheField.set(view, pendingValue);
            } catch (Throwable ignored) {
            }
        }
        // The listener is read before listener and callback are cleared; it becomes the holder's
        // host.
        Object viewHost = view.listener;
        view.listener = null;
        view.callback = null;
        NodeViewHost.ViewHolderHost host = (NodeViewHost.ViewHolderHost) viewHost;
        // With no listener, a BindingState is built from the adapter's viewCallback; without one
        // the holder gets a null host.
        if (host == null) {
            NodeViewHost.OptionalTag optionalTag = owner.adapter.viewCallback;
            if (optionalTag != null) {
                BaseListController.HostBridge callback = (BaseListController.HostBridge) optionalTag;
                panelHost = new BaseListController.HostBridge.BindingState(callback, view);
            }
            host = panelHost;
        }
        PanelAdapter.PanelViewHolder autoVh = owner.adapter.new PanelViewHolder(view, host);
        // The holder is marked as already bound to the view's model at this position.
        autoVh.boundPanel = view.getModel();
        autoVh.boundPosition = position;
        AppRecyclerViewBase.attach(view, autoVh, type);
        return view;
    }
}
