package app.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import fragment.HintAnchor
import app.header.HintManager
import app.header.LoadMoreController
import app.header.Lifecycle
import app.header.BaseListController
import app.header.RecyclerHost
import app.header.ScrollTracker
import app.panel.PanelAdapter
import app.scroll.ScrollPosition
import app.ui.LoadType
import app.ui.MenuTabRootFragment
import jp.zallelix.app.data.NodeAction
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.model.activity.ActivityStats
import jp.zallelix.app.net.data.ApiCommon

abstract class NodeListFragment :
    BaseFragment(),
    BaseListController.HostOwner,
    LoaderProvider,
    HintAnchor,
    StatsFragment {

    var listHost: RecyclerHost? = null
    @JvmField var adapter: PanelAdapter? = null
    var nodeAction: NodeAction? = null
    var emptyView: ScrollPosition? = null
    var scrollTracker: ScrollTracker? = null

    var offset: Int = 0

    var bridge: HintManager? = null

    abstract fun createRequest(loadMethod: LoadType): NetworkCallback<ApiCommon>?

    val loadMoreHelper: LoadMoreController =
        object : LoadMoreController() {
            override fun getNavigationTarget(): NetworkCallback<ApiCommon>? =
                this@NodeListFragment.createRequest(LoadType.LOAD_MORE)
        }

    fun getScrollRatio(): Float = scrollTracker?.scrollFraction(false) ?: 1f

    /**
     * Created lazily and reused, so every caller gets the same instance.
     */
    override fun getAnchor(): HintManager {
        if (bridge == null) {
            bridge = HintManager(this)
        }
        return bridge!!
    }

    override fun getStatsEvent(): ActivityStats.StatsEvent = ActivityStats.StatsEvent.channels_other

    override fun getOffsetX(): Float? = null

    override fun getOffsetY(): Float? = null

    /**
     * Visibility listeners among children are tracked so list lifecycle events can be forwarded to
     * them.
     */
    override fun onChildAttached(child: ManagedFragment) {
        super.onChildAttached(child)
        if (child is VisibilityAware.VisibilityListener) {
            childCallbacks.add(child)
            child.onShown()
        }
    }

    override fun onChildDetached(child: ManagedFragment) {
        super.onChildDetached(child)
        if (child is VisibilityAware.VisibilityListener) {
            childCallbacks.remove(child)
            child.onHidden()
        }
    }

    val childCallbacks = mutableListOf<VisibilityAware.VisibilityListener>()

    /**
     * Walks up through host fragments first, then parents; with no menu tab root above, the host
     * counts as disabled.
     */
    fun isHostEnabled(): Boolean {
        var f: Fragment? = this
        while (f != null) {
            if (f is MenuTabRootFragment) return f.selectedState
            val provider = (f as? HostFragmentProvider)?.getHostFragment()
            f = provider ?: f.parentFragment
        }
        return false
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Without a list holder nothing gets bound, and no lifecycle callbacks or tracker are set
        // up.
        val list = listHost ?: return
        val adapter = this.adapter
        if (adapter != null) {
            loadMoreHelper.bind(this, adapter, list, nodeAction, emptyView, offset)
        }

        list.lifecycleCallbacks.add(
            object : Lifecycle {
                override fun onStart() {
                    // Iterates over a copy because onHidden may attach or detach children and
                    // change the list.
                    for (callback in childCallbacks.toList()) {
                        callback.onHidden()
                    }
                    // The scroll ratio falls back to 1 while there is no tracker.
                    val ratio = getScrollRatio()
                    SessionManager.instance
                        .addPageCompletion(getTrackingTopic(), ratio)
                }

                override fun onStop() {
                    for (callback in childCallbacks) {
                        callback.onShown()
                    }
                    val tracker = scrollTracker
                    if (tracker != null) {
                        // Resets the tracked range so the next page starts its scroll fraction
                        // from zero.
                        tracker.minOffset = 0
                        tracker.maxOffset = 0
                        tracker.scrollFraction(true)
                    }
                }
            },
        )
        // Created after the callbacks are added, so onStart runs before a tracker exists and
        // reports a ratio of 1.
        scrollTracker = ScrollTracker(list)
    }

    open fun loadData(
        common: ApiCommon?,
        loadMethod: LoadType,
    ) {
        loadMoreHelper.applyPanels(common, loadMethod)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val helper = loadMoreHelper
        // Clears the helper's links to the view objects so they are not retained past the view's
        // life.
        helper.getRecyclerView()?.setOnRefreshLoadMoreListener(null)
        helper.listAdapter = null
        helper.listHost = null
        adapter?.clearPanels()
        adapter = null
        listHost = null
        nodeAction = null
    }

    override fun getLoadController(): BaseListController<*>? = listHost
}
