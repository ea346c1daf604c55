/*
 * Pages a panel list. bind registers this object as the AntennaRecyclerView's load-more listener
 * and stores the next append action. onLoadMore2 consumes that action and requests its page
 * through the subclass's getNavigationTarget. applyPanels takes each response, sets or appends
 * panels, restores one requested scroll position and stores the next append action. Load-more
 * stays enabled only while an append action is pending. clear drops what bind stored so the view
 * is not held.
 */
package app.header

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.ProgressTask
import app.fragment.ManagedFragment
import app.fragment.NetworkCallback
import app.net.ApiClient
import app.panel.PanelAdapter
import app.scroll.ScrollPosition
import app.ui.LoadType
import jp.zallelix.app.data.NodeAction
import jp.zallelix.app.data.NodePanel
import jp.zallelix.app.net.data.ApiCommon
import jp.zallelix.app.view.AntennaRecyclerView
import java.lang.ref.WeakReference

abstract class LoadMoreController : AntennaRecyclerView.LoadMoreListener {

    internal lateinit var mOwner: WeakReference<ManagedFragment>
    internal var listAdapter: PanelAdapter? = null
    internal var listHost: BaseListController<*>? = null
    internal var pendingAction: NodeAction? = null
    internal var scrollPosition: ScrollPosition? = null
    internal var initialPosition: Int = 0
    private var lastLoadTime: Long = 0

    /**
     * Added once the last page has arrived. On the first drag it resets lastLoadTime to 0 and
     * removes itself, so the next load-more response counts as older than 2 s.
     */
    internal val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                lastLoadTime = 0
                rv.removeOnScrollListener(this)
            }
        }
    }

    abstract fun getNavigationTarget(): NetworkCallback<ApiCommon>?

    /** Drops what bind kept, so a destroyed view is not held or paged. */
    fun clear() {
        listAdapter = null
        listHost = null
        pendingAction = null
        scrollPosition = null
    }

    fun bind(
        fragment: ManagedFragment,
        adapter: PanelAdapter?,
        host: BaseListController<*>?,
        action: NodeAction?,
        scrollPos: ScrollPosition?,
        initialPos: Int
    ) {
        this.mOwner = WeakReference(fragment)
        this.listAdapter = adapter
        this.listHost = host
        this.pendingAction = action
        this.scrollPosition = scrollPos
        this.initialPosition = initialPos
        getRecyclerView()?.setOnRefreshLoadMoreListener(this)
        getRecyclerView()?.setLoadMoreEnabled(action != null)
    }

    fun getRecyclerView(): AntennaRecyclerView? {
        val rv = listHost?.recyclerView
        return if (rv is AntennaRecyclerView) rv else null
    }

    override fun onLoadMore2() {
        // The action is taken before the request so that a second trigger cannot send it again. On
        // any early return below it stays null until applyPanels or bind sets a new one.
        val action = pendingAction ?: return
        pendingAction = null

        val fragment = mOwner.get() ?: return
        // When the action's URI matches no page, a failure dialog is shown if the fragment can
        // show dialogs, and nothing is requested.
        val pageType = ManagedFragment.getPageByName(action.uri)
        if (pageType == null) {
            mOwner.get()?.let { frag ->
                if (frag.canShowDialog(false)) {
                    ProgressTask(frag.activity, "URI取得失敗", 0, false).execute(null)
                }
            }
            return
        }

        val activity = fragment.activity ?: return
        val target = getNavigationTarget() ?: return
        ApiClient.ClientHelpers.create(activity)
            .get2(target, pageType)
    }

    fun applyPanels(data: ApiCommon?, loadMethod: LoadType) {
        if (data == null) return

        val rv = getRecyclerView() ?: return
        val isLoadMore = loadMethod === LoadType.LOAD_MORE

        // True only for a load-more response that arrives more than 2000 ms after the previous
        // one, for example 2500 ms later. It is read before lastLoadTime is updated below.
        val shouldClearLoading = isLoadMore &&
            (System.currentTimeMillis() - lastLoadTime > 2000)

        // Top-level panels take priority; the page's panels are used when the top-level list is
        // null or empty.
        val panels = if (!data.panels.isNullOrEmpty()) data.panels
                     else data.page?.panels

        pendingAction = NodePanel.findAppendAction(panels)
        lastLoadTime = System.currentTimeMillis()

        // With no further append action the list is on its last page, so the listener is re-added.
        // Removing it first keeps it from being registered twice.
        if (pendingAction == null) {
            rv.removeOnScrollListener(scrollListener)
            rv.addOnScrollListener(scrollListener)
        }

        if (panels.isNullOrEmpty()) {
            // An empty load-more keeps the current list, while an empty reload clears any panels
            // already shown.
            if (loadMethod !== LoadType.LOAD_MORE) {
                val count = listAdapter?.panelCount ?: 0
                if (count > 0) {
                    listAdapter?.clearPanels()
                    listHost?.scheduleSettle()
                }
            }
        } else {
            // RELOAD_KEEP_STATE with no requested position captures the current scroll place, so
            // the reload does not jump.
            if (loadMethod === LoadType.RELOAD_KEEP_STATE &&
                scrollPosition == null && initialPosition <= 0) {
                scrollPosition = rv.listPosition
            }

            if (isLoadMore) {
                listAdapter?.addPanels(panels)
            } else {
                listAdapter?.setPanels(panels)
            }

            val scrollPos = scrollPosition
            if (scrollPos != null) {
                // A saved position is applied only when it is below this response's panel count:
                // position 5 with 5 panels is skipped.
                val maxIndex = panels.size
                val pos = scrollPos.position
                if (pos < maxIndex) {
                    (rv.layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(pos, scrollPos.offset)
                }
            } else if (initialPosition > 0) {
                // initialPosition is passed as a panel id, offset by the host's top padding.
                listAdapter?.scrollToPanelId(
                    initialPosition,
                    listHost?.paddingTop ?: 0,
                    false
                )
            }

            listHost?.scheduleSettle()

            if (shouldClearLoading) {
                rv.onAppended()
            }
        }

        // Position requests are one-shot and are cleared after every non-null response that
        // reaches this point.
        scrollPosition = null
        initialPosition = 0
        rv.setLoadMoreEnabled(pendingAction != null)
    }
}
