/*
 * Base for a tab page that shows a panel list inside a parent TabFragmentBase. The parent keeps
 * panels, actions and an entry per tabKey. onCreateView reads the tab key and initial action from
 * the arguments and resolves the tab type through findTabType. It wires the recycler to a paging
 * helper and a PanelAdapter, then fills the list from the parent's stored panels. The entry's
 * timestamp holds the item count seen last. A stored value below the current tabItemCount
 * schedules reload(true). Pause and view destruction write panels and count back to the parent.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.BaseRecyclerBinding
import app.fragment.HostFragmentProvider
import app.fragment.ManagedFragment
import app.fragment.NodeListFragment
import app.header.ScrollCallbacks
import app.net.ApiClient
import app.panel.PanelAdapter
import app.scroll.ScrollPosition
import app.view.DateFormats
import jp.zallelix.app.R
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.NodeAction
import jp.zallelix.app.data.NodePage
import jp.zallelix.app.data.NodePanel
import jp.zallelix.app.net.data.ApiCommon
import jp.zallelix.app.view.AppLinearLayoutManager

abstract class TabFeedFragmentBase : NodeListFragment(), HostFragmentProvider {
    /**
     * emptyLayoutId becomes the recycler's empty layout, keySuffix is appended to the page URI,
     * and count is compared against the parent's stored timestamp.
     */
    interface TabFeedType {
        val emptyLayoutId: Int
        val keySuffix: String
        val count: Long
    }

    lateinit var mParentFragment: TabFragmentBase
    lateinit var mBind: BaseRecyclerBinding
    private var initialAction: NodeAction? = null
    /**
     * reload prefers currentAction, which comes from the parent, and falls back to initialAction,
     * which comes from the arguments. Both are cleared in onDestroyView.
     */
    var currentAction: NodeAction? = null
    var tabKey: String? = null
    var tabType: TabFeedType? = null
    private var emptyLayoutRes: Int = 0
    /**
     * Once set, later changes to the parent's uri or tabType are not reflected.
     */
    private var cachedPageKey: String? = null
    /**
     * isReady is true only while this is set, and setLoadingState and onResume also read it.
     */
    var isBusy: Boolean = false

    fun getBinding(): BaseRecyclerBinding {
        return mBind
    }

    abstract fun findTabType(key: String?): TabFeedType?

    override fun getPageUri(): String? {
        val cached = cachedPageKey
        if (cached != null) {
            return cached
        }
        cachedPageKey = mParentFragment.uri
        val type = tabType
        if (cachedPageKey != null && type != null) {
            cachedPageKey = cachedPageKey + '#' + type.keySuffix
        }
        return cachedPageKey
    }

    open val tabItemCount: Long
        get() {
            val type = tabType
            return if (type != null) type.count else 0L
        }

    override fun getHostFragment(): ManagedFragment? {
        return mParentFragment
    }

    override fun isSwipeEnabled(): Boolean {
        return false
    }

    /** A tab under a footer menu that is not the selected one is not seen. */
    override fun isVisibleToUser(): Boolean = isHostEnabled() && super.isVisibleToUser()

    override fun isReady(): Boolean {
        return super.isReady() && isBusy
    }

    open fun createPageListener(): ScrollCallbacks? {
        return null
    }

    /**
     * Passing true resumes the anchor. Passing false, when the host is enabled, busy and the
     * parent has no visible children, hides the anchor if the activity is resumed. Otherwise it
     * drops and resets any pending bridge. In every other case, false marks the anchor for refresh
     * and resets it.
     */
    private fun setLoadingState(loading: Boolean) {
        if (loading) {
            getAnchor().resume()
            return
        }
        if (isHostEnabled() && isBusy && !mParentFragment.hasVisibleChildren()) {
            val activity = getHostActivity()
            if (activity != null && activity.resumed) {
                getAnchor().hide()
                return
            }
            val pending = bridge
            if (pending != null) {
                bridge = null
                pending.reset()
            }
            return
        }
        val anchorView = getAnchor()
        anchorView.pendingRefresh = true
        anchorView.reset()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // On hide, the loading state is turned off before the base class handles the change; on
        // show, it is turned on after.
        if (!visible) {
            setLoadingState(false)
        }
        super.onVisibilityChanged(visible)
        if (visible) {
            setLoadingState(visible)
        }
    }

    open fun reload(preserveState: Boolean) {
        var action: NodeAction? = currentAction
        if (action == null) {
            action = initialAction
        }
        // A reset empties the adapter before the request, so old panels do not stay while new ones
        // load.
        if (!preserveState && adapter != null) {
            adapter!!.clearPanels()
        }
        val loadType = if (preserveState) {
            LoadType.RELOAD_KEEP_STATE
        } else {
            LoadType.RELOAD_RESET
        }
        // When getPageByName yields null, an error dialog is shown and no request is sent.
        val endpoint = ManagedFragment.getPageByName(action?.uri)
        if (endpoint != null) {
            val client = ApiClient.ClientHelpers.create(requireContext())
            // A null request from createRequest sends nothing.
            createRequest(loadType)?.let { client.get2(it, endpoint) }
        } else {
            showErrorDialog(0, "URI取得失敗")
        }
    }

    open fun savesStateOnPause(): Boolean {
        return true
    }

    override fun onPause() {
        super.onPause()
        if (savesStateOnPause()) {
            // tabKey must be set by now; subclasses skip this save by returning false from
            // savesStateOnPause.
            mParentFragment.setTabPanels(tabKey!!, adapter?.getPanels())
        }
    }

    override fun onResume() {
        super.onResume()
        if (isInitialState() && !isBusy) {
            val helper = loader
            // An unattached loader with no saved position takes its starting position from
            // computeOffset.
            if (helper != null && !helper.attached && helper.savedPosition == 0L) {
                helper.savedPosition = helper.computeOffset()
            }
        }
    }

    override fun onDestroyView() {
        val parent = mParentFragment
        // The count is read before super.onDestroyView. The next onCreateView compares this stored
        // value with the new count.
        val itemCount = tabItemCount
        val entry = parent.tabEntries[tabKey]
        if (entry != null) {
            entry.timestamp = itemCount
        }
        super.onDestroyView()
        initialAction = null
        currentAction = null
    }

    override fun loadData(common: ApiCommon?, loadMethod: LoadType) {
        // Page actions, or null when there is no page, reach the anchor before the base class
        // loads the data.
        val actions = if (common != null && common.page != null) common.page!!.actions else null
        getAnchor().addActions(actions)
        super.loadData(common, loadMethod)
    }

    fun savePanels(page: NodePage?) {
        if (tabKey != null) {
            // A null page stores null panels for this tab; without a tabKey nothing is stored.
            mParentFragment.setTabPanels(tabKey!!, if (page != null) page.panels else null)
        }
    }

    open fun refreshEmptyView() {
        if (adapter == null || tabKey == null) {
            return
        }
        var showEmpty = false
        // An empty adapter is filled with the parent's empty panels when there are any; only when
        // there are none is the empty view shown. A non-empty adapter hides it.
        if (adapter!!.panelCount == 0) {
            val panels = mParentFragment.getEmptyPanels(tabKey!!)
            if (panels != null) {
                adapter!!.clearPanels()
                adapter!!.addPanels(panels)
            } else {
                showEmpty = true
            }
        }
        getBinding().recyclerView.setEmptyViewVisibility(showEmpty)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val args = arguments
        if (args != null) {
            tabKey = args.getString("TabFeedFragment_Key_TabFeed_Key")
            initialAction = DateFormats.getSerializable(
                NodeAction::class.java,
                args,
                "TabFeedFragment_Key_Initial_Action"
            ) as NodeAction?
            tabType = findTabType(tabKey)
            emptyLayoutRes = if (tabType != null) tabType!!.emptyLayoutId else 0
            emptyView = DateFormats.getSerializable(
                ScrollPosition::class.java,
                args,
                "TabFeedFragment_Key_Initial_ListPosition"
            ) as ScrollPosition?
        }
        // The parent must be a TabFragmentBase, or this cast throws.
        mParentFragment = parentFragment as TabFragmentBase
        mBind = DataBindingUtil.inflate(inflater, R.layout.fragment_tab_feed, container, false)
        val b = getBinding()
        val stub = b.progressStub
        // Uses the tab's empty layout, or 0 when no tab type matched.
        stub.viewStub!!.layoutResource = emptyLayoutRes
        b.recyclerView.setEmptyView(stub.viewStub)
        val lm: LinearLayoutManager = AppLinearLayoutManager(context)
        lm.orientation = LinearLayoutManager.VERTICAL
        b.recyclerView.layoutManager = lm
        val panels = mParentFragment.getPanels(tabKey)
        if (panels != null) {
            // nodeAction is set only when the parent holds panels for this key.
            nodeAction = NodePanel.findAppendAction(panels)
        }
        val helper = TabFeedPagingHelper(this, b.recyclerView)
        helper.setLabel(getPageUri())
        helper.initDelegate()
        listHost = helper
        val panelAdapter = PanelAdapter(this, panels, helper.bridge, null)
        panelAdapter.createPreloader(helper)
        adapter = panelAdapter
        b.recyclerView.adapter = panelAdapter
        // ScrollStateListener is always added, and the subclass listener only when non-null. Both
        // are added before attach.
        loader!!.addCallback(ScrollStateListener(this))
        val listener = createPageListener()
        if (listener != null) {
            loader!!.addCallback(listener)
        }
        loader?.attach()
        val entry = mParentFragment.tabEntries[tabKey]
        val entryActions = entry?.actions
        if (entryActions != null) {
            // The anchor gets a copy of the stored actions, not the parent's list.
            getAnchor().addActions(ArrayList(entryActions))
        }
        setOverlayLayout(b.container)
        val rootView = b.root
        if (tabKey != null) {
            // The adapter is cleared and refilled from the parent, then the parent's stored action
            // for this tab becomes currentAction.
            adapter?.clearPanels()
            if (adapter != null) {
                adapter!!.addPanels(mParentFragment.getPanels(tabKey))
            }
            currentAction = mParentFragment.getTabAction(tabKey!!)
        }
        val cachedEntry = mParentFragment.tabEntries[tabKey]
        val cachedCount = if (cachedEntry != null) cachedEntry.timestamp else -1L
        // A stored value below 0 is replaced by the current count. For example, -1 and a count of
        // 5 store 5, and the check below sees 5 < 5 as false. With no entry, nothing is stored and
        // -1 is compared directly.
        if (cachedCount < 0) {
            val itemCount = tabItemCount
            val existing = mParentFragment.tabEntries[tabKey]
            if (existing != null) {
                existing.timestamp = itemCount
            }
        }
        val cachedEntry2 = mParentFragment.tabEntries[tabKey]
        // A stored count below the current one means new items arrived since the tab was last shown.
        if ((if (cachedEntry2 != null) cachedEntry2.timestamp else -1L) < tabItemCount) {
            // The reload is posted so it runs after the view is returned; this path skips the
            // empty-view refresh below.
            AppContext.post { reload(true) }
            return rootView
        }
        // A stored 3 against a count of 5 posts a reload above. With no reload, an empty list gets
        // its empty view refreshed, and a filled one has its overlay updated.
        if ((if (adapter != null) adapter!!.panelCount else 0) == 0) {
            refreshEmptyView()
        } else {
            updateOverlay(false)
        }
        return rootView
    }

}
