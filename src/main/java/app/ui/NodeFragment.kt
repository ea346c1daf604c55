/*
 * Shows one page of panels. onCreateView resolves currentUri, sets up the header and a list or
 * grid, and wires a PanelAdapter through a RecyclerHost. A page found in SessionManager is shown
 * straight away and marks the fragment cached. Otherwise, if loading is allowed, load looks up the
 * endpoint and sends createRequest's callback through ApiClient. A successful response reaches
 * onLoadData, which caches the page, updates the header, hands the data to loadData and toggles
 * the empty layout; subclasses steer URI, layout, span count, buttons and loading through the open
 * members.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.action.ShareIntentTask
import app.databinding.ListBaseBinding
import app.fragment.BlockableFragment
import app.fragment.ManagedFragment
import app.fragment.NetworkCallback
import app.fragment.NodeListFragment
import app.fragment.StatsFragment
import app.header.HeaderController
import app.header.RecyclerHost
import app.net.ApiClient
import app.panel.PanelAdapter
import app.ui2.PageType
import jp.zallelix.app.R
import jp.zallelix.app.data.NodePage
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.model.activity.ActivityStats
import jp.zallelix.app.net.data.ApiCommon
import jp.zallelix.app.view.AppLinearLayoutManager

/**
 * A page of panels loaded from one app URI: a header over the panel list, with the page's empty
 * layout when it has no panels. The URI comes from the arguments (KEY_URI), or from pageUrl or
 * getEmptyUri in subclasses; a page already in the session's cache is shown without a request.
 */
open class NodeFragment : NodeListFragment(), BlockableFragment, StatsFragment, HeaderController.HeaderListener {
    @JvmField var page: NodePage? = null
    @JvmField var currentUri: String? = null
    @JvmField var binding: ListBaseBinding? = null
    /** 0 until the page's web links were looked at, 2 after (WebViewPrefetchHelper). */
    @JvmField var prefetchState = 0
    /** null, one URL String or a String array (WebViewPrefetchHelper). */
    @JvmField var prefetchUrls: Any? = null
    @JvmField val headerController = HeaderController()
    @JvmField var headerButtons: HeaderController.MultiButtonMode? = null
    /**
     * Set only when onCreateView found the page in the session; a later successful load does not
     * change it.
     */
    private var cached = false

    /**
     * Null when there are no arguments or no KEY_URI entry, which makes onCreateView fall back to
     * getEmptyUri.
     */
    open val pageUrl: String? get() = arguments?.getString(KEY_URI)

    open val isModal: Boolean get() = false

    fun getUri(): String? = currentUri

    fun getPage(): NodePage? = page

    /** The menu tab this page is shown in. */
    fun getPageType(): PageType? {
        var f = parentFragment
        // Walks up the parent chain to the nearest MenuTabRootFragment; the result is null when
        // the page is not under one.
        while (f != null && f !is MenuTabRootFragment) f = f.parentFragment
        return (f as? MenuTabRootFragment)?.getPageType()
    }

    fun getRootMenu(): MainController? {
        var f = parentFragment
        while (f != null && f !is MainController) f = f.parentFragment
        return f as? MainController
    }

    /** The tab the page opens on. */
    open fun getTabIndex(): Int = 0

    /** The layout shown in place of the list when the page has no panels; 0 for none. */
    open fun getLayoutId(): Int = 0

    /** The URI of a page opened without one in its arguments. */
    open fun getEmptyUri(data: Bundle?): String? = null

    open fun getSpanCount(): Int = 1

    open fun getHeaderButton(): HeaderController.MultiButtonMode? = null

    open fun isFixedHeader(): Boolean? = null

    override fun getBlockType(): BlockableFragment.BlockType? = null

    /** false shows only the cached page and sends no request. */
    open fun isLoadingAllowed(): Boolean = true

    open fun isCollapsible(): Boolean = true

    /** A page under a menu tab counts as that menu's detail page. */
    override fun getStatsEvent(): ActivityStats.StatsEvent =
        ActivityStats.StatsEvent.Resolver.find(getPageType(), ActivityStats.PageType.detail)

    override fun isCached(): Boolean = cached

    override fun getPageUri(): String? = currentUri

    override fun createRequest(loadMethod: LoadType): NetworkCallback<ApiCommon>? {
        val callback = object : NetworkCallback<ApiCommon>(this) {
            override fun onResult(success: Boolean, cancelled: Boolean) {
                // A failed load has shown its error already; nothing is applied.
                if (success && !cancelled) onLoadData(responseBody, loadMethod)
            }
        }
        callback.setErrorCode(R.string.label_dialog_get_data_api_error)
        callback.showOverlay(loadMethod.toRequestMode())
        return callback
    }

    /** Sends the request for the page; an unknown URI shows an error instead. */
    fun load(loadMethod: LoadType) {
        // A URI with no endpoint gives null here, and no request is sent.
        val endPoint = ManagedFragment.getPageByName(currentUri)
        if (endPoint == null) {
            showErrorMessage("URI取得失敗")
            return
        }
        // A subclass's createRequest may return null, which drops the load without any message.
        val request = createRequest(loadMethod) ?: return
        ApiClient.create(requireContext()).get2(request, endPoint)
    }

    /** Takes the loaded page: its title, its header buttons' follow state, then its panels. */
    open fun onLoadData(common: ApiCommon?, loadMethod: LoadType) {
        // A response without a page keeps the previous page and cache entry, but it still goes
        // through loadData and the empty-layout check below.
        val loaded = common?.page
        if (loaded != null) {
            page = loaded
            // Caching under currentUri lets the session lookup in onCreateView find this page
            // later instead of requesting it again.
            currentUri?.let { SessionManager.instance.pageCache[it] = loaded }
            loaded.header?.page_title?.let { headerController.setTitle(it) }
            headerButtons?.setFollowed(loaded.isFollowed)
            if (loaded.share != null) headerButtons?.setButtonTypes(HeaderController.ButtonType.SHARE)
        }
        loadData(common, loadMethod)
        // The check runs after loadData, so it sees the panels just applied; a null adapter counts
        // as empty.
        val empty = (adapter?.panelCount ?: 0) == 0
        // When getLayoutId is 0, nothing is inflated, and the visibility line below finds no root
        // to change.
        if (empty && getLayoutId() != 0) {
            // The stub is null once inflated, so the empty layout is inflated once.
            binding?.secondStub?.viewStub?.let {
                it.layoutResource = getLayoutId()
                it.inflate()
            }
        }
        // A later load with panels hides the empty layout again.
        binding?.secondStub?.root?.visibility = if (empty) View.VISIBLE else View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Resolved first, because the cache lookup, the RecyclerHost label and load all use
        // currentUri.
        currentUri = pageUrl ?: getEmptyUri(arguments)
        val b: ListBaseBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_sub, container, false)
        binding = b
        val spanCount = getSpanCount()
        // A span count above 1 gives a grid, e.g. 2 for two columns; 1 or less gives a vertical
        // list.
        b.recyclerView.layoutManager =
            if (spanCount > 1) GridLayoutManager(context, spanCount) else AppLinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
        // headerButtons is taken before the header is attached, so the cached-page branch below
        // can already set its follow and share state.
        headerButtons = getHeaderButton()
        headerController.setLeftMode(mode.leftMode)
        headerController.attach(this, b.rootFrame, this)
        setOverlayLayout(b.topFrame, b.firstStub)

        // A page in the session (the initial packet or loaded before) is shown at once.
        val known = SessionManager.instance.findPage(currentUri)
        listHost = RecyclerHost(this, b.recyclerView)
        listHost?.setLabel(getPageUri()) // the page view is tracked under the page's URI
        val panelAdapter = PanelAdapter(this, known?.panels, listHost?.bridge, null)
        adapter = panelAdapter
        b.recyclerView.adapter = panelAdapter
        listHost?.attach()
        // This branch repeats onLoadData's header updates but not loadData, because the adapter
        // was already built with known.panels.
        if (known != null) {
            cached = true
            page = known
            known.header?.page_title?.let { headerController.setTitle(it) }
            headerButtons?.setFollowed(known.isFollowed)
            if (known.share != null) headerButtons?.setButtonTypes(HeaderController.ButtonType.SHARE)
        } else if (isLoadingAllowed()) {
            load(LoadType.INITIAL)
        }
        return b.root
    }

    /** The header's share button offers the page's share content in the chooser. */
    override fun onAction(action: HeaderController.ActionType): Boolean {
        if (action != HeaderController.ActionType.SHARE) return false
        // page?.share passes null when nothing is loaded yet or the page has no share data.
        ShareIntentTask(this, page?.share).also { it.trackShareTap = true }.execute(null)
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        const val KEY_URI = "page_uri"
    }
}
