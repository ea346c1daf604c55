/*
 * Lets RecyclerView reuse a panel view the preloader built: after its scrap and cache, the list
 * asks here before its pool, and a match leaves the preloader's cache and gets a fresh holder.
 * Null makes the list fall back to its normal path.
 */
package app.panel

import android.view.View
import androidx.recyclerview.widget.AppRecyclerViewBase
import androidx.recyclerview.widget.RecyclerView
import app.channel.ui.NodeViewHost

/**
 * Hands the list the panel view the preloader already built for a position, in a new holder that
 * shows the same panel, so binding it only restores its attached state.
 */
class PanelViewCacheExtension(val preloader: PanelAdapter.PanelPreloader, val list: RecyclerView) :
    RecyclerView.ViewCacheExtension() {
    override fun getViewForPositionAndType(recycler: RecyclerView.Recycler, position: Int, type: Int): View? {
        val adapter = preloader.adapter
        // Out-of-range positions, e.g. -1 or panelCount, are refused before the cache is read.
        if (position < 0 || position >= adapter.panelCount) {
            return null
        }
        val view = preloader.previousCache.get(position)?.view ?: return null
        // Only a built view of the same panel, not in a parent and with list params, is taken.
        if (view.panel == null || view.model !== adapter.getPanel(position) || view.parent != null
            || view.layoutParams !is RecyclerView.LayoutParams
        ) {
            return null
        }
        // Removed so the same view is never handed out for this position twice.
        preloader.previousCache.delete(position)
        // The callbacks the view carried in the cache go back to a holder, as in onBindViewHolder.
        val callbacks = view.callback as NodeViewHost.ViewHolderHost?
        view.callback = null
        view.observer = null
        val holder = adapter.PanelViewHolder(view, callbacks)
        holder.boundPanel = view.panel
        holder.boundPosition = position
        AppRecyclerViewBase.attach(view, holder, type)
        return view
    }
}
