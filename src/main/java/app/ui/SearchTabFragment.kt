/*
 * Shows one search tab's result panels inside a MySearchFragment parent, and keeps that tab's
 * state in the parent's pendingRequests and loadedTabs maps, keyed by tabKey. requestPanel records
 * the pending parameters, clears loadedTabs for the key and sends a GET. Its callback, built by
 * createRequest, stores the returned panels and then calls applyCachedPanels, which shows those
 * panels, the parent's stored or empty-state panels, or the empty view. lastSyncId keeps the
 * session uriFlagVersion from the first request, and needsReload compares it with the current
 * version when the tab resumes. onPause hands the adapter's panels back to the parent when no
 * request is pending.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.channel.ui.NodeActionBinder
import app.fragment.NetworkCallback
import app.header.ScrollCallbacks
import app.net.ApiClient
import app.net.ParamEntry
import app.view.EnumLookup
import app.view.KeyboardUtils
import app.view.ViewUtils
import jp.zallelix.app.R
import jp.zallelix.app.data.NodeComponent
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.model.activity.ActivityStats
import jp.zallelix.app.net.data.ApiCommon
import app.header.BaseListController.ItemsState

class SearchTabFragment : TabFeedFragmentBase(),
    NodeActionBinder.FollowStateListener {

    companion object {
        const val ZERO_INDEX = 0
    }

    // Version seen when the pending request was last issued; 0 means none yet
    var lastSyncId: Long = 0

    /**
     * Builds the callback for one GET, and a stopped result does nothing. On success the body is
     * loaded first, then its _followed flag is shown on the parent's favorite button, but only
     * while the search panel is active. After that, even on failure, loadType decides what happens
     * to the panels. The first constant routes nothing; the second returns before
     * applyCachedPanels. Any other stores responseBody's panels in loadedTabs while a request is
     * pending for this tab, or passes them to setTabPanels otherwise.
     */
    override fun createRequest(loadType: LoadType): NetworkCallback<ApiCommon> {
        val callback = object : NetworkCallback<ApiCommon>(this@SearchTabFragment) {
            override fun onResult(
                success: Boolean,
                stopped: Boolean,
            ) {
                if (stopped) {
                    return
                }
                if (success) {
                    loadData(this.responseBody, loadType)
                    val data = this.responseBody?.data
                    if (data != null) {
                        val keywordFragment =
                            this@SearchTabFragment.parentFragment as? MySearchFragment
                        if (keywordFragment != null) {
                            val followed = data._followed
                            val inputPresenter = keywordFragment.searchPanel
                            if (inputPresenter?.active == true) {
                                inputPresenter.binding.favoriteButton
                                    .setFollowed(followed)
                                ViewUtils.setVisibilityIfChanged(inputPresenter.binding.favoriteButton, View.VISIBLE)
                            }
                        }
                    }
                }
                val keywordFragment = this@SearchTabFragment.parentFragment as? MySearchFragment
                if (keywordFragment != null) {
                    when (loadType.ordinal) {
                        0 -> {

                        }
                        // This load type leaves the cached panels untouched
                        1 -> return
                        else -> {
                            val key = this@SearchTabFragment.tabKey!!
                            val pendingRequest = keywordFragment.pendingRequests.get(key)
                            if (pendingRequest != null) {
                                keywordFragment.loadedTabs[key] = this.responseBody?.panels
                            } else {
                                keywordFragment.setTabPanels(key, this.responseBody?.panels)
                            }
                        }
                    }
                }

                this@SearchTabFragment.applyCachedPanels()
            }
        }.apply {
            errorCode = R.string.label_dialog_get_data_api_error
            errorMsgId = 0
            showOverlay(loadType.toRequestMode())
        }
        return callback
    }

    override fun isFollowing(): Boolean {
        return true
    }

    override fun findTabType(key: String?): TabFeedType {
        return SearchTab.KEY_LOOKUP.find(key)
    }

    override fun createPageListener(): ScrollCallbacks {
        return object : ScrollCallbacks {
            override fun onTouchEnd(itemsState: ItemsState) {

            }

            /**
             * Any change in drag state hides the soft keyboard.
             */
            override fun onDragState(state:  ItemsState, isDragging: Boolean) {
                KeyboardUtils.hideKeyboard(requireActivity())
            }

            override fun onFling(velocityY: Int, itemsState:  ItemsState) {

            }
        }
    }

    override fun savesStateOnPause(): Boolean {
        return false
    }

    override fun getStatsEvent(): ActivityStats.StatsEvent {
        return ActivityStats.StatsEvent.search
    }

    /**
     * With a request pending for this tab, reload sends it again through requestPanel, with
     * refresh as keepViewVisible. Otherwise lastSyncId is cleared before the default reload.
     */
    override fun reload(refresh: Boolean) {
        val parentFragment = this.parentFragment
        if (parentFragment is MySearchFragment) {
            val tabKey = this.tabKey
            val pendingRequest =
                parentFragment.pendingRequests[tabKey]
            if (pendingRequest != null) {
                requestPanel(pendingRequest, refresh)
                return
            }
        }
        lastSyncId = 0
        super.reload(refresh)
    }

    override fun refreshEmptyView() {
        this.applyCachedPanels()
    }

    /**
     * keepViewVisible false empties the adapter before the answer arrives. Clearing
     * loadedTabs[key] while recording the request means that applyCachedPanels, if it runs before
     * the callback, shows the empty view.
     */
    fun requestPanel(param: ParamEntry, keepViewVisible: Boolean) {
        // Only the first request after a reset records the version, so later requests keep
        // comparing against that first value.
        if (this.lastSyncId == 0L) {
            this.lastSyncId = SessionManager.instance.uriFlagVersion
        }
        val parent = getHostFragment() as? MySearchFragment
        parent?.hideSuggestions()
        if (!keepViewVisible) {
            adapter?.clearPanels()
        }
        val parentFragment = this.parentFragment
        if (parentFragment is MySearchFragment) {
            val key = this.tabKey!!
            parentFragment.pendingRequests[key] = param
            parentFragment.loadedTabs[key] = null
        }
        ApiClient.ClientHelpers.create(nonNullContext)
            .get2(createRequest(LoadType.RELOAD_RESET), param)
        showContentView()
    }

    /**
     * True only when a current action exists, lastSyncId is set, the session version has moved
     * since then, and the keyword is null or empty. Example: lastSyncId 5, uriFlagVersion now 6
     * and an empty keyword give true; the same with keyword "bag", or with the version still 5,
     * give false.
     */
    fun needsReload(): Boolean {
        if (currentAction == null) {
            return false
        }
        var isStale = this.lastSyncId != 0L
        if (isStale) {
            isStale =
                this.lastSyncId != SessionManager.instance.uriFlagVersion
        }
        var isKeywordEmpty = false
        if (isStale) {
            val parentFragment = this.parentFragment as? MySearchFragment
            val keyword = parentFragment?.searchPanel?.getInputKeyword()
            isKeywordEmpty = keyword.isNullOrEmpty()
        }
        return isKeywordEmpty
    }

    /**
     * Drops the parent's pending request and loaded panels for this tab. It then reloads when
     * needsReload holds; reload then finds no pending request and runs the default reload.
     * Otherwise it shows the parent's stored panels again through loadData with RELOAD_RESET.
     * Either way lastSyncId returns to 0 and the empty view is hidden.
     */
    fun refreshPanels() {
        val key = this.tabKey
        if (key == null) {
            return
        }
        val parentFragment = this.parentFragment
        val keywordFragment = parentFragment as? MySearchFragment
        keywordFragment?.pendingRequests[key] = null
        keywordFragment?.loadedTabs[key] = null
        val hostFragment = getHostFragment() as? MySearchFragment
        hostFragment?.hideSuggestions()

        this.showContentView()
        if (this.needsReload()) {
            keywordFragment?.setTabPanels(key, null)
            reload(false)
        } else {

            val loadedPanels = keywordFragment?.getPanels(key)
            // A new ArrayList holds the panels, so the response does not hold the parent's list
            // itself.
            val contentCopy = loadedPanels?.let { ArrayList(it) }
            val response = ApiCommon()

            response.panels = contentCopy
            this.loadData(response, LoadType.RELOAD_RESET)
        }
        this.lastSyncId = 0
        getBinding().recyclerView.setEmptyViewVisibility(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        lastSyncId = 0

        val view = super.onCreateView(inflater, container, savedInstanceState)

        val parent = parentFragment as? MySearchFragment
        // With no parent or an empty keyword the adapter keeps its panels; a typed keyword clears
        // them.
        val isEmptyState = parent?.searchPanel?.getInputKeyword().isNullOrEmpty()
        if (!isEmptyState) {
            adapter?.clearPanels()
        }
        return view
    }

    override fun onDestroy() {
        val parentFragment = this.parentFragment
        if (parentFragment is MySearchFragment) {
            parentFragment.pendingRequests[tabKey!!] = null
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        val parentFragment = this.parentFragment
        if (parentFragment is MySearchFragment) {
            val tabKey = this.tabKey
            // While a request is pending, the adapter's panels are not saved over the parent's
            // stored ones.
            if (parentFragment.pendingRequests[tabKey] != null) {
                return
            }
            parentFragment.setTabPanels(this.tabKey!!, adapter?.getPanels())
        }
    }

    override fun onResume() {
        super.onResume()

        if(this.needsReload()) {
            this.refreshPanels()
        }
    }

    fun showContentView() {
        val hostFragment = getHostFragment() as? MySearchFragment
        hostFragment?.hideSuggestions()
        ViewUtils.setVisibilityIfChanged(getBinding().recyclerView, View.VISIBLE)
    }
    /**
     * A follow made while the keyword is null or empty reloads the tab. Unfollows, and follows
     * made during a keyword search, change nothing.
     */
    override fun onResult(component: NodeComponent, isFollowing: Boolean) {
        if (!isFollowing) {
            return
        }
        val hostFragment = getHostFragment() as? MySearchFragment
        if (hostFragment != null) {
            val keyword = hostFragment.searchPanel?.getInputKeyword()
            if (keyword == null || keyword.isEmpty()) {
                this.reload(false)
            }
        }
    }

    /**
     * Chooses what the list shows. A pending request with no cached panels (null, not a List, or
     * size 0) shows the empty view. A pending request with panels puts them in the adapter. With
     * nothing pending, the parent's stored panels stay unless they are null or empty, in which
     * case its empty-state panels are set if present. These paths hide the empty view, except when
     * the adapter is null.
     */
    fun applyCachedPanels() {
        val parentFragment = parentFragment as? MySearchFragment ?: run {
            return
        }
        val key = this.tabKey ?: run {
            return
        }

        val hostFragment = getHostFragment() as? MySearchFragment
        hostFragment?.hideSuggestions()

        val cachedPanels = parentFragment.loadedTabs[key]

        val panelCount = (cachedPanels as? List<*>)?.size?.toLong() ?: 0L
        val isPending = parentFragment.pendingRequests[key] != null
        if (isPending && panelCount == 0L) {
            getBinding().recyclerView.setEmptyViewVisibility(true)
            return
        } else {
            if (isPending) {
                val adapter = this.adapter ?: run {
                    return
                }
                adapter.setPanels(cachedPanels)
                this.showContentView()
            } else {
                val storedPanels = parentFragment.getPanels(key)
                if (storedPanels == null || storedPanels.isEmpty()) {
                    val emptyPanels = parentFragment.getEmptyPanels(key)
                    if (emptyPanels != null) {
                        val adapter = this.adapter ?: run {
                            return
                        }
                        adapter.setPanels(emptyPanels)
                    }
                }
            }
            getBinding().recyclerView.setEmptyViewVisibility(false)
            return
        }
    }

    /**
     * searchKey finds a tab through KEY_LOOKUP, which findTabType uses, while searchType is both
     * keySuffix and the VALUE_LOOKUP key. So KEYWORD is found by "keyword" in one lookup and by
     * "article" in the other.
     */
    enum class SearchTab(val searchKey: String, val searchType: String, val titleRes: Int) :
        TabFeedType {
        BRAND("brand", "brand", R.string.label_mysearch_tab_brand),
        KEYWORD("keyword", "article", R.string.label_mysearch_tab_keyword);
        override val emptyLayoutId: Int = R.layout.layout_search_empty_keyword
        override val keySuffix: String get() = searchType
        /**
         * Both tabs report the session's uriFlagVersion, the value that lastSyncId is compared
         * with, or -1 when SessionManager.instance is null.
         */
        override val count: Long
            get() {
                val session = SessionManager.instance ?: return -1
                val version: Long = when (this) {
                    BRAND -> session.uriFlagVersion
                    KEYWORD -> session.uriFlagVersion

                }
                return version
            }
        companion object {
            @JvmField
            val KEY_LOOKUP: EnumLookup<SearchTab> = object : EnumLookup<SearchTab>(entries.toTypedArray()) {
                override fun keyOf(obj: SearchTab): String = obj.searchKey
            }
            @JvmField
            val VALUE_LOOKUP: EnumLookup<SearchTab> = object : EnumLookup<SearchTab>(entries.toTypedArray()) {
                override fun keyOf(obj: SearchTab): String = obj.searchType
            }
        }
    }
}
