/*
 * Shows a popup list of the user's albums and lets the user add the current article to an album or
 * remove it with one tap. onCreate reads the article id, page uri and component from the
 * arguments. onCreateView builds the list and starts loadAlbums, whose result fills both the
 * fragment's albums field and the adapter's own list. A row tap updates that row at once and sends
 * one or two requests through AlbumToggleTask. isClosing links dismissWithAnimation to
 * onCreateAnimation, so the closing slide runs only once and replaces the default exit animation.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.BaseAdapter
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentTransaction
import app.action.CreateAlbumAction
import app.databinding.BaseSetAlbumBinding
import app.databinding.ListPanelBinding
import app.fragment.ManagedFragment
import app.fragment.NetworkCallback
import app.fragment.VisibilityAware
import app.fragment.BaseFragment
import app.log.Logger
import app.net.ApiClient
import app.net.ApiHandlerAdapter
import app.net.ParamEntry
import app.ui2.ChannelActionEvent
import app.ui2.ClickEventAdapter
import app.ui2.ViewActions
import app.view.AnimationAdapter
import app.view.BehaviorTracker
import app.view.DateFormats
import app.view.ViewUtils
import app.view.FirebaseAnalyticsTracker.RequestKind
import jp.zallelix.app.R
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.NodeAlbum
import jp.zallelix.app.data.NodeComponent
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.net.data.ApiCommon

/**
 * Lets the user add the article to or remove it from albums.
 */
class AlbumSettingsFragment : BaseFragment(), VisibilityAware {

    /**
     * Read from the "page_uri" argument in onCreate and returned by getPageUri.
     */
    private var pageUri: String? = null
    @JvmField var articleId: Int = 0
    /**
     * Holds the last list from the server. onItemClick reads album ids from it by row position, so
     * it must match the adapter's list in order.
     */
    private var albums: ArrayList<NodeAlbum>? = ArrayList()
    /**
     * The article's component. When adding to an album, onItemClick checks its clip state and
     * "clip_button" action.
     */
    @JvmField var component: NodeComponent? = null
    private var binding: ListPanelBinding? = null
    private var adapter: AlbumAdapter? = null
    /**
     * Set by the first animated dismissal. It makes later dismiss calls skip the animation, and
     * makes onCreateAnimation return a no-op exit animation.
     */
    private var isClosing: Boolean = false
    /**
     * The session's total request count, saved when the fragment is hidden. Zero means nothing is
     * saved.
     */
    private var pendingOffset: Int = 0

    /**
     * The background and the OK button both dismiss the popup. The new-album button logs an event
     * and runs CreateAlbumAction. Any other id just posts the action to AppContext.
     */
    private val clickListener: ClickEventAdapter = ClickEventAdapter(object : ViewActions.ViewCallbackBase(this) {
        override fun onViewClick(v: View, action: ChannelActionEvent) {
            when (v.id) {
                R.id.background,
                R.id.btn_set_album_ok -> dismissWithAnimation(action)
                R.id.btn_set_album_new -> {
                    BehaviorTracker.getInstance().trackBuiltIn(this@AlbumSettingsFragment, "create_album", null, null)
                    val createAlbumAction = CreateAlbumAction(this@AlbumSettingsFragment)
                    createAlbumAction.execute(action)
                }
                else -> AppContext.post(action)
            }
        }
    })

    override fun onAttached() {
    }

    /**
     * Reloads the albums only if other requests ran while the fragment was hidden. For example, if
     * it was hidden at count 12 and shown again at 14, the list is cleared and fetched again; at
     * 12 it stays as it is. The adapter is cleared first because loadAlbums appends rather than
     * replaces.
     */
    override fun dispatchVisibility(visible: Boolean) {
        super.dispatchVisibility(visible)
        if (visible) {
            if (pendingOffset != 0) {
                val offset = SessionManager.instance.totalRequestCount.get()
                if (pendingOffset != offset) {
                    val adapter = adapter!!
                    adapter.albums.clear()
                    adapter.notifyDataSetChanged()
                    loadAlbums()
                }
            }
            pendingOffset = 0
        } else {
            // If the count is 0 when hidden, nothing is saved, so the next show will not reload.
            pendingOffset = SessionManager.instance.totalRequestCount.get()
        }
    }

    /**
     * Returns true only when it starts the slide-out. In that case DismissEndAction runs the
     * action after 450 ms. If a dismissal is already running, or there is no view, the action is
     * posted at once and false is returned. A null action becomes a runnable that does nothing, so
     * callers may pass null.
     */
    fun dismissWithAnimation(action: Runnable?): Boolean {
        var action = action
        if (action == null) {
            action = DateFormats.EMPTY_RUNNABLE
        }
        val binding = this.binding
        if (!isClosing && binding != null) {
            isClosing = true

            // Slides the panel down by its own height, so it ends just out of view. The header
            // fades from 100 ms to 300 ms, before the slide ends.
            ViewCompat.animate(binding.rootLayout)
                    .translationY(binding.rootLayout.height.toFloat())
                    .setDuration(450)
                    .withEndAction(DismissEndAction(this, action))
                    .start()
            ViewCompat.animate(binding.headerFrame)
                    .setStartDelay(100)
                    .alpha(0.0f)
                    .setDuration(200)
                    .start()
            return true
        } else {
            AppContext.post(action)
            return false
        }
    }

    /**
     * Fetches the list for the "list_album" global action. If the page has no such action, it logs
     * and returns without a request. The result is only applied when canShowDialog(false) passes,
     * and it is appended to the adapter. An empty or null list leaves the rows unchanged but still
     * replaces the albums field.
     */
    fun loadAlbums() {
        val page = getPageForAction("list_album")
        if (page == null) {
            Logger.logError(IllegalStateException("No GlobalAction : list_album"))
            return
        }

        val client = ApiClient.create(requireActivity())
        val handler = object : NetworkCallback<ApiCommon>(this) {
            override fun onResult(success: Boolean, fromCache: Boolean) {
                if (success && this@AlbumSettingsFragment.canShowDialog(false)) {
                    val result = responseBody
                    val albumList = result!!.albums
                    this@AlbumSettingsFragment.albums = albumList
                    val adapter = this@AlbumSettingsFragment.adapter!!
                    if (albumList != null && !albumList.isEmpty()) {
                        adapter.albums.addAll(albumList)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
        // A failed request uses the server-error label as its message.
        handler.errorCode = R.string.label_dialog_server_error
        client.get2(handler, page)
    }

    override fun getPageUri(): String? {
        return pageUri
    }

    override fun isPopup(): Boolean {
        return true
    }

    override fun shouldPopOnBack(): Boolean {
        return true
    }

    /**
     * Always consumes the back key. The dismissal runs inside a ViewCallbackAction so that it
     * receives an action event, like the button clicks do.
     */
    override fun handleBackKey(): Boolean {
        object : ViewActions.ViewCallbackAction(this) {
            override fun performWith(action: ChannelActionEvent) {
                dismissWithAnimation(action)
            }
        }.tryRun()
        return true
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Throws if the fragment was created without arguments. A missing article id defaults to
        // 0.
        val args = arguments!!
        articleId = args.getInt("article_id", 0)
        pageUri = args.getString("page_uri")
        component = args.getSerializable("component") as NodeComponent?
    }

    /**
     * On open, the fragment's own 500 ms animation does nothing visible and only serves as a
     * timer. At its start the header fades in over 200 ms and the panel slides up from its full
     * height to 0 over 450 ms. At its end the block view is hidden. All this depends on binding,
     * so it only applies after onCreateView.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN && enter) {
            val binding = binding
            if (binding != null) {
                binding.headerFrame.alpha = 0.0f
                binding.rootLayout.visibility = View.INVISIBLE
                val animation = AnimationUtils.loadAnimation(context, R.anim.no_animation)
                animation.duration = 500
                animation.setAnimationListener(object : AnimationAdapter() {
                    override fun onAnimationEnd(animation: Animation) {
                        // The view may be gone by the time the animation ends.
                        if (this@AlbumSettingsFragment.binding == null) {
                            return
                        }
                        setBlockVisible(false)
                    }

                    override fun onAnimationStart(animation: Animation) {
                        val binding = this@AlbumSettingsFragment.binding ?: return
                        ViewCompat.animate(binding.headerFrame)
                                .alpha(1.0f)
                                .setDuration(200)
                                .start()
                        binding.rootLayout.visibility = View.VISIBLE
                        binding.rootLayout.translationY = binding.rootLayout.height.toFloat()
                        ViewCompat.animate(binding.rootLayout)
                                .translationY(0f)
                                .setDuration(450)
                                .start()
                    }
                })
                return animation
            }
        }
        // When dismissWithAnimation has already slid the panel out, a no-op animation is used
        // instead of the default exit.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE && !enter && isClosing) {
            return AnimationUtils.loadAnimation(context, R.anim.no_animation)
        }
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    /**
     * Title, subtitle and header frame share the click listener. The adapter is both the list
     * adapter and its item click listener. loadAlbums starts here, so every new view fetches the
     * list again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedState: Bundle?): View {
        val binding = DataBindingUtil.inflate<ListPanelBinding>(inflater, R.layout.fragment_article_album_settings, container, false)
        this.binding = binding
        binding.headerTitle.setOnClickListener(clickListener)

        val adapter = AlbumAdapter(context)
        this.adapter = adapter
        binding.list.adapter = adapter
        binding.list.onItemClickListener = adapter
        binding.headerSubtitle.setOnClickListener(clickListener)
        binding.headerFrame.setBackgroundColor(ViewUtils.getColorCompat(resources, R.color.modal_background))
        binding.headerFrame.setOnClickListener(clickListener)
        setOverlayLayoutDefault(binding.footerFrame)
        setBlockView(binding.emptyFrame)
        val v = binding.root
        loadAlbums()
        return v
    }

    /**
     * Drops the view-bound references. The albums field becomes null, so onItemClick cannot run
     * until a new view loads again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        adapter = null
        albums = null
    }

    /**
     * Keeps its own album list, separate from the fragment's albums field. Row ids are just
     * positions.
     */
    inner class AlbumAdapter constructor(private val context: Context?) : BaseAdapter(), AdapterView.OnItemClickListener {

        val albums: ArrayList<NodeAlbum> = ArrayList()

        override fun getCount(): Int {
            return albums.size
        }

        override fun getItem(i: Int): Any {
            return albums[i]
        }

        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        /**
         * Reuses the binding stored on a recycled row. It needs a non-null context only when it
         * inflates a new row. Each row shows whether the article is in that album.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val binding: BaseSetAlbumBinding
            val v: View
            if (convertView == null) {
                val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                binding = DataBindingUtil.inflate(inflater, R.layout.element_set_album, parent, false)
                v = binding.root
            } else {
                v = convertView
                binding = DataBindingUtil.getBinding(v)!!
            }
            binding.nameLabel.text = albums[position].title
            val album = albums[position]
            bindItem(this@AlbumSettingsFragment, binding, album.isInAlbum(articleId))
            return v
        }

        /**
         * Toggles membership for the tapped album. When adding an article that is not clipped yet,
         * it also sends the component's "clip_button" request. AlbumToggleTask is told whether
         * that happened, and which uri was used. The overlay blocks input until the requests
         * finish.
         */
        override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            if (!canShowDialog(false)) {
                return
            }
            val binding = DataBindingUtil.getBinding<BaseSetAlbumBinding>(view)
            val next = !albums[position].isInAlbum(articleId)
            // The row shows the new state before the request finishes; AlbumToggleTask gets the
            // binding and the target state.
            bindItem(this@AlbumSettingsFragment, binding!!, next)
            BehaviorTracker.getInstance().trackBuiltIn(this@AlbumSettingsFragment,
                    if (next) "add_article_to_album" else "remove_article_from_album", null, null)

            val context = this@AlbumSettingsFragment
            val articleId = context.articleId
            var clipped: ParamEntry? = null
            var actionName = "add_article_to_album"
            if (next) {
                // Clip the article as well when it is not clipped yet
                val component = component
                if (component != null && !component.isClipped) {
                    val action = component.getAction("clip_button", null, null)
                    if (action != null) {
                        clipped = ManagedFragment.getPageByName(action.uri)
                    }
                }
            } else {
                actionName = "remove_article_from_album"
            }
            val page = context.getPageForAction(actionName)
            if (page == null) {
                Logger.logError(IllegalStateException("No GlobalAction : $actionName"))
                return
            }
            // Attaches the album id and the article id to the request under the placeholder keys
            // shown.
            page.addIntParam(context.albums!![position].id, "%{album_id}")
            page.addIntParam(articleId, "%{article_id}")
            val client = ApiClient.create(context.requireActivity())
            val isClipped = clipped != null
            val clipUri = clipped?.value
            val handler = AlbumToggleTask(context, context, isClipped, clipUri,
                    context.albums!![position], next, binding)
            handler.showOverlay(ManagedFragment.Purpose.BLOCK)
            val extras = arrayOf(clipped)
            // For example, adding an unclipped article gives two entries and a counter of 2.
            // Removing gives one entry and a counter of 1.
            val requests = ArrayList<ParamEntry>(2)
            requests.add(page)
            val extra = extras[0]
            if (extra != null) {
                requests.add(extra)
            }
            if (requests.isEmpty()) {
                client.request(handler, page, null, RequestKind.COMMON_GET)
            } else {
                // Every request reports to the combined callback, which completes the handler
                val combined = ApiClient.ResponseCounter<ApiCommon>(handler, requests.size)
                for (entry in requests) {
                    client.get2(ApiHandlerAdapter(combined), entry)
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun bindItem(fragment: AlbumSettingsFragment, binding: BaseSetAlbumBinding, next: Boolean) {
            ViewUtils.setVisibilityIfChanged(binding.lockImage, if (next) View.VISIBLE else View.GONE)
            val colorId = ViewUtils.getColorCompat(fragment.resources,
                    if (next) R.color.antenna_base_yellow else R.color.default_white)
            ViewUtils.setBackgroundColorIfChanged(binding.container, colorId)
        }
    }
}
