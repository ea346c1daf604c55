/*
 * Fragment that keeps visibleToUser in step with the resumed and pausing states of itself, its
 * parents and its activity, and with screens stacked over it. It recalculates through
 * updateVisibility from lifecycle and register callbacks. Each change goes to the list controller
 * from getLoadController when this is a BaseListController.HostOwner. On show it re-registers the
 * container anchor, resumes AutoHideTarget callbacks and stops items if the offset moved while
 * hidden; on hide it saves the offset and resets them. Child attach and detach repeat the offset
 * check with savedExtent, and onDestroyView tears down the controller's listeners before the base
 * view is destroyed.
 */
package app.fragment

import androidx.fragment.app.AppFragmentBase
import androidx.fragment.app.Fragment
import app.header.AutoHideTarget
import app.header.BaseListController
import app.panel.PanelAdapter
import jp.zallelix.app.application.AppContext
import java.lang.ref.WeakReference

abstract class VisibleStateFragment : ManagedFragment() {
    /**
     * Cached answer of isVisibleToUser; child VisibleStateFragments also read it as their parent
     * check.
     */
    var visibleToUser = false
    var started = false

    /**
     * Null unless this fragment is a BaseListController.HostOwner that returns a controller.
     */
    val loader: BaseListController<*>? get() = (this as? BaseListController.HostOwner)?.getLoadController()

    open fun updateVisibility() {
        val visibleNow = isVisibleToUser()
        // Dispatches only on a change, so repeated calls with the same answer dispatch nothing.
        if (visibleToUser != visibleNow) {
            visibleToUser = visibleNow
            dispatchVisibility(visibleNow)
        }
    }

    open fun dispatchVisibility(visible: Boolean) {
        val loader = this.loader ?: return
        val callbacks = loader.viewCallbacks as ArrayList<AutoHideTarget>
        val anchor = loader.container
        if (visible) {
            // Showing an inactive controller changes nothing, while hiding it below still clears
            // attached and the anchor.
            if (loader.isActiveState()) {
                loader.attached = true
                // The container's anchor is removed, then added again as a weak reference when it
                // is non-null.
                AppContext.removeAnchor(anchor)
                if (anchor != null) {
                    AppContext.anchors.add(WeakReference(anchor))
                }
                if (callbacks.isNotEmpty()) {
                    val it = callbacks.iterator()
                    while (it.hasNext()) {
                        it.next().onResume()
                    }
                }
                // savedPosition 0 means nothing is saved. Example: hidden at offset 480 and shown
                // at 520 gives changed, so stopAllItems runs; shown at 480 keeps the items. An
                // offset of exactly 0 at hide time looks the same as nothing saved.
                val changed = loader.savedPosition != 0L && loader.savedPosition != loader.computeOffset()
                loader.savedPosition = 0L
                if (changed) {
                    loader.stopAllItems()
                }
            }
            return
        }
        // Hiding always drops the anchor and clears attached, even for an inactive controller.
        AppContext.removeAnchor(anchor)
        loader.attached = false
        if (loader.isActiveState()) {
            // Keeps the first saved offset across repeated hides until the next show clears it.
            if (loader.savedPosition == 0L) {
                loader.savedPosition = loader.computeOffset()
            }
            if (callbacks.isNotEmpty()) {
                val it = callbacks.iterator()
                while (it.hasNext()) {
                    it.next().onReset()
                }
            }
        }
    }

    open fun isVisibleToUser(): Boolean {
        // Relies on the parent's cached flag, not on a fresh check of the parent.
        val parent = (this as Fragment).parentFragment as? VisibleStateFragment
        if (parent != null && !parent.visibleToUser) return false
        // A screen stacked over this one makes it count as not visible.
        if (hasVisibleChildren()) return false
        if (!this.isResumed() || isPausing()) return false

        val activity = this.getHostActivity()
        if (activity != null && !activity.resumed) return false

        // Every ancestor must be resumed and, where it is an AppFragmentBase, not pausing.
        var parent2 = (this as Fragment).parentFragment
        while (parent2 != null) {
            if (!parent2.isResumed()) return false
            val base = parent2 as? AppFragmentBase
            if (base != null && base.isPausing()) return false
            parent2 = parent2.parentFragment
        }
        return true
    }

    final override fun dispatchPausingToChildren() {
        super.dispatchPausingToChildren()
        updateVisibility()
    }

    override fun onPause() {
        super.onPause()
        updateVisibility()
    }

    override fun onResume() {
        super.onResume()
        updateVisibility()
    }

    override fun register() {
        super.register()
        this.started = true
        updateVisibility()
    }

    override fun unregister() {
        super.unregister()
        updateVisibility()
    }

    /** A screen stacked over this one (or taken away) changes the answer of isVisibleToUser. */
    override fun onVisibleChildrenChanged(count: Int) {
        updateVisibility()
    }

    override fun onChildAttached(child: ManagedFragment) {
        val loader = this.loader
        // Records the controller's offset when a child attaches while the list is attached;
        // savedExtent 0 means nothing recorded, so only the first such attach records.
        if (loader != null && loader.attached && loader.savedExtent == 0L) {
            loader.savedExtent = loader.computeOffset()
        }
    }

    override fun onChildDetached(child: ManagedFragment) {
        val loader = this.loader
        if (loader != null && loader.attached) {
            // Same rule as savedPosition: a recorded offset that differs from the current one
            // stops all items, and the record is cleared either way.
            val changed = loader.savedExtent != 0L && loader.savedExtent != loader.computeOffset()
            loader.savedExtent = 0L
            if (changed) {
                loader.stopAllItems()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        val loader = this.loader
        // Only an active controller's callbacks are told onDetach.
        if (loader != null && loader.isActiveState()) {
            val callbacks = loader.viewCallbacks as ArrayList<AutoHideTarget>
            if (callbacks.isNotEmpty()) {
                val it = callbacks.iterator()
                while (it.hasNext()) {
                    it.next().onDetach()
                }
            }
        }
    }

    override fun onDestroyView() {
        val loader = this.loader
        if (loader != null) {
            // Teardown runs only for a controller in state 1, and every controller leaves in state
            // 2.
            if (loader.state == 1) {
                val scrollListener = loader.callbacks
                // The scroll listener is removed only if callbacks were registered, and the
                // callback list is then emptied.
                if (scrollListener.isNotEmpty()) {
                    loader.removeScrollListener(loader.scrollListener)
                    scrollListener.clear()
                }
                val decoration = loader.headerDecoration
                if (decoration != null) {
                    // The decoration is handed to onHeaderAttached and then dropped.
                    loader.onHeaderAttached(decoration)
                    loader.headerDecoration = null
                }
                val preDrawListener = loader.preDrawListener
                val container = loader.container
                if (preDrawListener != null) {
                    loader.preDrawListener = null
                    // Removed from the container's current ViewTreeObserver after the field is
                    // cleared.
                    container.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
                }
                if (loader.viewCallbacks.isNotEmpty()) {
                    val it = (loader.viewCallbacks as ArrayList<AutoHideTarget>).iterator()
                    while (it.hasNext()) {
                        it.next().onDismiss()
                    }
                }
                // Drops any pending scrollSettleTask so it does not run against the destroyed
                // view.
                container.removeCallbacks(loader.scrollSettleTask)
                val recyclerView = loader.getRecyclerView()
                val adapter = recyclerView?.getAdapter()
                // Only a PanelAdapter is asked to release; other adapters are left alone.
                if (adapter is PanelAdapter) {
                    adapter.releaseIfDetached()
                }
            }
            loader.state = 2
        }
        // Base teardown runs last, after the controller has let go of the view.
        super.onDestroyView()
    }
}
