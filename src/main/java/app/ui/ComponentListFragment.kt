/*
 * Base for a list screen of panels fetched from one page URI. The URI comes from the load_action
 * argument. onCreateView looks the page up in the session and either shows it or calls load. load
 * sends a request whose callback stores the page under the URI and passes the body to loadData.
 * After every result, and when the session page is used, refreshEmptyView chooses between the list
 * and the subclass's empty layout.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ListBaseBinding
import app.fragment.ManagedFragment
import app.fragment.NetworkCallback
import app.fragment.NodeListFragment
import app.header.HeaderController
import app.header.RecyclerHost
import app.net.ApiClient
import app.panel.PanelAdapter
import app.scroll.ScrollPosition
import app.view.DateFormats
import jp.zallelix.app.R
import jp.zallelix.app.data.NodeAction
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.net.data.ApiCommon
import jp.zallelix.app.view.AppLinearLayoutManager

/**
 * A list of components loaded through the "load_action" argument, under a header titled by
 * [getTitleText]. With no panels the subclass's empty layout ([getLayoutResId]) is shown with its
 * image ([getEmptyDrawableResId]). A page already in the session is shown without a request
 * unless [shouldRefresh] asks for one.
 */
abstract class ComponentListFragment : NodeListFragment() {
    /**
     * Null after onDestroyView, where refreshEmptyView then does nothing.
     */
    @JvmField var binding: ListBaseBinding? = null
    /**
     * Its uri is both the name the request page is looked up by and the key the result is stored
     * under.
     */
    @JvmField var loadAction: NodeAction? = null
    /**
     * Created once with the fragment and attached again to each new view.
     */
    @JvmField val headerController = HeaderController()

    abstract fun getEmptyDrawableResId(): Int

    abstract fun getLayoutResId(): Int

    abstract fun getTitleText(): String?

    /** true sends a request even when the session already holds the page. */
    open fun shouldRefresh(loadType: LoadType): Boolean = false

    override fun getPageUri(): String? = loadAction?.uri

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: return
        loadAction = DateFormats.getSerializable(NodeAction::class.java, args, "load_action") as NodeAction?
        emptyView = DateFormats.getSerializable(ScrollPosition::class.java, args, "initial_position") as ScrollPosition?
    }

    override fun createRequest(loadMethod: LoadType): NetworkCallback<ApiCommon>? {
        val callback = object : NetworkCallback<ApiCommon>(this) {
            // A cancelled or failed request skips storing and loadData, but the empty view is
            // still refreshed.
            override fun onResult(success: Boolean, cancelled: Boolean) {
                if (success && !cancelled) {
                    val page = responseBody?.page
                    val uri = getPageUri()
                    if (page != null && uri != null) {
                        // Stored in the session's pageCache under the page URI before loadData
                        // runs.
                        SessionManager.instance.pageCache[uri] = page
                    }
                    loadData(responseBody, loadMethod)
                }
                refreshEmptyView()
            }
        }
        // Errors show the data-fetch error string, and the overlay's mode follows the load type
        // through toRequestMode.
        callback.errorCode = R.string.label_dialog_get_data_api_error
        callback.showOverlay(loadMethod.toRequestMode())
        return callback
    }

    /** Sends the request for the list; an unknown URI shows an error instead. */
    fun load(loadMethod: LoadType) {
        // The page is looked up by name from the URI; null covers both a missing URI and an
        // unknown page.
        val endPoint = ManagedFragment.getPageByName(getPageUri())
        if (endPoint == null) {
            showErrorMessage("URI取得失敗")
            return
        }
        // A subclass returning null from createRequest stops the load without any message.
        val request = createRequest(loadMethod) ?: return
        ApiClient.create(requireContext()).get2(request, endPoint)
    }

    /** Shows the empty layout, once inflated, while the list has no panels. */
    fun refreshEmptyView() {
        val b = binding ?: return
        // Any panel at all hides the empty layout; a null adapter counts as zero panels.
        if ((adapter?.panelCount ?: 0) != 0) {
            b.secondStub.root?.visibility = View.GONE
            return
        }
        // The root is shown before the inflate check, so a later empty state just reveals the
        // layout inflated earlier.
        b.secondStub.root?.visibility = View.VISIBLE
        // The stub is null once inflated, so the empty layout is inflated once.
        val stub = b.secondStub.viewStub ?: return
        stub.layoutResource = getLayoutResId()
        // Subclasses find the inflated layout under empty_view; its image shown while allowed
        // takes the subclass's drawable.
        stub.inflatedId = R.id.empty_view
        val empty = stub.inflate()
        (empty.findViewById<View>(R.id.img_empty_enable_notification) as? ImageView)?.setImageResource(getEmptyDrawableResId())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val b: ListBaseBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_sub, container, false)
        binding = b
        // The vertical layout manager is set before the adapter is attached.
        b.recyclerView.layoutManager = AppLinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
        headerController.setTitle(getTitleText())
        headerController.attach(this, b.rootFrame, null)
        setOverlayLayout(b.topFrame, b.firstStub)

        // Looked up before the adapter is built, so panels already in the session show at once.
        val known = SessionManager.instance.findPage(getPageUri())
        listHost = RecyclerHost(this, b.recyclerView)
        // When nothing is in the session the panel list is null, and the adapter starts empty.
        val panelAdapter = PanelAdapter(this, known?.panels, listHost?.bridge, null)
        adapter = panelAdapter
        b.recyclerView.adapter = panelAdapter
        listHost?.attach()
        // A page already in the session is requested again only when the subclass's shouldRefresh
        // returns true for INITIAL.
        if (known == null || shouldRefresh(LoadType.INITIAL)) {
            load(LoadType.INITIAL)
        } else {
            refreshEmptyView()
        }
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /** No entry animation for the list. */
        const val MOTION_NONE = 0
    }
}
