/*
 * Runs the home pager: TabPagerAdapter builds one page per visible channel, and the
 * HeaderChannelTabs header follows the pager's scrolling. Pages reach the screen through
 * ChannelFeedFragment.ChannelHost to read and save their list positions, share layout metrics and
 * ask whether panels are shown. A channel can be requested before its page exists;
 * pendingChannelId and pendingPosition hold that request until onFeedReady passes it to the
 * adapter. The transition field switches the pager between plain pages and a panel row. Menu
 * buttons route their moves through it, so a move runs only after the row is back to full size.
 */
package app.ui

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import app.action.ClipsMoveAction
import app.action.FavoriteMoveAction
import app.action.MoveTask
import app.action.SearchMoveAction
import app.action.SettingsMoveAction
import app.databinding.ChannelMenuBinding
import app.fragment.BaseFragment
import app.fragment.ManagedFragment
import app.fragment.VisibleStateFragment
import app.header.HeaderChannelTabs
import app.header.PageChangeListener
import app.header.TabViewCreator
import app.header.ScrollCallbacks
import app.scroll.ScrollPosition
import app.ui2.ChannelActionEvent
import app.ui2.ChannelEvents
import jp.zallelix.app.R
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.NodeChannel
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.net.data.NodeChannelHeaderOptions
import jp.zallelix.app.view.AppViewPager
import jp.zallelix.app.view.ViewPagerBase
import app.view.ViewUtils
import me.everything.android.ui.overscroll.OverScrollBounceEffectDecoratorBase

/**
 * The home screen: one ChannelFeedFragment page per visible channel in a pager, under the channel
 * tab header. It keeps each channel's list position (restored from the arguments that
 * HomeMenuTabFragment.saveState writes) and opens on the channel of KEY_CHANNEL_ID.
 */
class ChannelFragment : BaseFragment(), ChannelFeedFragment.ChannelHost {

    /** The header's view of this screen (HeaderChannelTabs, TabTouchListener). */
    class HeaderTabHost(@JvmField val fragment: ChannelFragment) : HeaderChannelTabs.ChannelTabHost {
        /**
         * The screen-level gate for the tab checks below; it is false whenever
         * canShowDialog(false) refuses.
         */
        fun isActive(): Boolean = fragment.canShowDialog(false)

        /** Tabs take taps only while the pager is at rest. */
        fun canHandleTab(): Boolean = isActive() && !fragment.isBusy()

        /** The screen a header tap is tracked on: the channel page shown, else this screen. */
        fun getManagedFragment(): ManagedFragment = fragment.currentFragment() ?: fragment
    }

    /**
     * Null between onDestroyView and the next onCreateView; most methods return early while it is
     * null.
     */
    @JvmField var binding: ChannelMenuBinding? = null
    /**
     * The same list object the adapter and header were built with in onCreateView;
     * updateVisibility edits it in place, so they see the change.
     */
    @JvmField var channels: ArrayList<NodeChannel> = ArrayList()
    @JvmField var headerController: HeaderChannelTabs? = null
    /** List positions by channel id. */
    @JvmField val fragmentStates = SparseArray<ScrollPosition>()
    @JvmField var menuShown = false
    /** A channel selected before its page existed, and the item to scroll it to. */
    @JvmField var pendingChannelId = -1
    /**
     * -1 means no pending request; onCreateView sets both from KEY_PAGE_INDEX only when the index
     * and the channel id are positive.
     */
    @JvmField var pendingPosition = -1
    /**
     * Built on the first getMetrics call from the display size, then reused by every page.
     */
    private var metrics: ChannelFeedFragment.LayoutMetrics? = null
    /** The pager's mode: plain pages, or the panel row PagerOpenRunnable opens. */
    @JvmField var transition: Transition = NoTransition()
    /** The splash cover handing over to a channel page (PagerAdapterBase2), while one runs. */
    @JvmField var pageTransition: PageTransitionHelper? = null
    /** Moves on with every page move and adapter change, so an older value shows a change. */
    @JvmField var state = State(0)
    @JvmField var retryCount = 0
    /** Set while the screen waits for a return to it (ResetFlagRunnable clears it). */
    @JvmField var pendingReturn = false
    private var scrollListener: ScrollCallbacks? = null
    private var loadListener: ChannelEvents.LoadListener? = null

    override fun getPageUri(): String? = "app://channels/" + currentChannelId()

    /**
     * Before a view exists the answer comes from KEY_CHANNEL_ID (1 if it is absent). With a pager
     * it is the channel at the current item, or -1 when no channel sits at that index.
     */
    fun currentChannelId(): Int {
        val pager = binding?.channelPager ?: return arguments?.getInt(KEY_CHANNEL_ID, 1) ?: 1
        return channels.getOrNull(pager.currentItem)?.id ?: -1
    }

    /** The pager is moving, so a tap must not start another move. */
    fun isBusy(): Boolean = (binding?.channelPager?.scrollState ?: 0) != 0

    fun isMenuMode(): Boolean = menuShown

    /**
     * With no view the item is -1, so the lookup finds nothing.
     */
    fun currentFragment(): ChannelFeedFragment? = findFragmentAt(binding?.channelPager?.currentItem ?: -1)

    fun findFragmentAt(position: Int): ChannelFeedFragment? =
        channels.getOrNull(position)?.let { findFragmentByChannelId(it.id) }

    /**
     * Searches the child fragments rather than pager positions, so it still works after channels
     * are reordered; it returns null while that page is not created.
     */
    fun findFragmentByChannelId(channelId: Int): ChannelFeedFragment? =
        childFragmentManager.fragments.firstOrNull { it is ChannelFeedFragment && it.channelId() == channelId } as? ChannelFeedFragment

    /**
     * Shows the channel's page; a positive [pageIndex] scrolls its list to that item, now or when
     * the page is created. An unknown channel is ignored.
     */
    fun selectChannel(channelId: Int, pageIndex: Int, animate: Boolean) {
        val index = channels.indexOfFirst { it.id == channelId }
        val pager = binding?.channelPager
        if (index < 0 || pager == null) return
        val page = findFragmentByChannelId(channelId)
        if (pageIndex > 0 && page != null) {
            // false: the list jumps to the item without animation before the pager moves to the
            // page.
            page.scrollToItem(pageIndex, false)
        } else if (pageIndex > 0) {
            // For a page not created yet the request is stored, and onFeedReady delivers it once a
            // page reports a built list. Only the last stored request is kept.
            pendingChannelId = channelId
            pendingPosition = pageIndex
        }
        pager.setCurrentItem(index, animate)
    }

    /** As selectChannel; [then] runs once the pager has come to rest on the page. */
    fun selectChannelThen(channelId: Int, pageIndex: Int, animate: Boolean, then: Runnable) {
        val pager = binding?.channelPager ?: return
        selectChannel(channelId, pageIndex, animate)
        // A scroll state of 0 right after selectChannel means no move is under way to wait for, so
        // then is posted through AppContext instead.
        if (pager.scrollState == 0) {
            AppContext.post(then)
            return
        }
        // The listener removes itself from the pager's listeners on the first idle state, so then
        // runs once.
        pager.addOnPageChangeListener(object : ViewPagerBase.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {}

            override fun onPageScrollStateChanged(state: Int) {
                if (state != 0) return
                pager.listeners.remove(this)
                then.run()
            }
        })
    }

    /** The header's channel menu tab opens the pager's panel view. */
    fun performTabAction(event: ChannelActionEvent) {
        PagerOpenRunnable(this, event).run()
    }

    override fun handleAction(event: ChannelActionEvent) = performTabAction(event)

    /** The screen is visible to the user, so its pages should not preload. */
    override fun isChannelVisible(): Boolean = isVisibleToUser()

    /** The page at [position] became the current one: every page re-checks its visibility. */
    fun updateFragmentVisibility(position: Int) {
        // The header's current channel and the description follow the new page before the children
        // check their visibility.
        channels.getOrNull(position)?.let {
            headerController?.currentChannel = it
            binding?.channelDescription?.text = it.description
        }
        // Every child page recomputes, not only the new one, so the page left behind also learns
        // it is no longer current.
        for (f in childFragmentManager.fragments) {
            (f as? VisibleStateFragment)?.updateVisibility()
        }
    }

    /**
     * The home shows again: its pages and tabs follow the session's visible channels in the user's
     * order (my channels follows, unfollows and orders them), staying on the shown channel if it is left.
     */
    override fun updateVisibility() {
        super.updateVisibility()
        val b = binding ?: return
        // Compared by list equality, so an unchanged channel set does no pager work.
        val visible = SessionManager.instance.getVisibleChannels(true)
        if (visible == channels) return
        // Read before channels is cleared, because currentChannelId looks the id up through that
        // list.
        val channelId = currentChannelId()
        // The list is edited in place rather than replaced, because the adapter and the header
        // hold this same object.
        channels.clear()
        channels.addAll(visible)
        b.channelPager.adapter?.markDirty()
        // A channel that is no longer visible gives -1, which is coerced to 0. For example,
        // leaving channel 5 after it was unfollowed lands on the first page.
        b.channelPager.jumpToItem(channels.indexOfFirst { it.id == channelId }.coerceAtLeast(0), false)
        updateFragmentVisibility(b.channelPager.currentItem)
        // The tab strip is bound to the pager again, so its tabs match the new list.
        b.channelFeedHeader.mediaTabLayout.setViewPager(b.channelPager)
    }

    override fun getFeedCoverAdapter(): HeaderChannelTabs? = headerController

    /**
     * Null when the channel has no saved position.
     */
    override fun getListPosition(channelId: Int): ScrollPosition? = fragmentStates[channelId]

    override fun saveListPosition(channelId: Int, position: ScrollPosition) {
        fragmentStates.put(channelId, position)
    }

    override fun getMetrics(): ChannelFeedFragment.LayoutMetrics {
        return metrics ?: run {
            val display = AppContext.displayMetrics(requireContext())
            ChannelFeedFragment.LayoutMetrics(requireContext(), display.widthPixels, display.heightPixels).also { metrics = it }
        }
    }

    override fun hasPanels(): Boolean = menuShown

    /** A page's look changed (its blurred cover): the pager redraws. */
    override fun notifyChanged() {
        binding?.channelPager?.invalidate()
    }

    override fun prepareFeed() {
        binding?.channelPager?.requestLayout()
    }

    /** A page finished building its list; a pending page selection is applied to it. */
    override fun onFeedReady() {
        // Only a TabPagerAdapter holds pending selections; each created page is offered its own
        // channel id.
        val adapter = binding?.channelPager?.adapter as? TabPagerAdapter ?: return
        for (f in childFragmentManager.fragments) {
            if (f is ChannelFeedFragment) adapter.applyPendingSelection(f, f.channelId())
        }
    }

    override fun selectChannel(channelId: Int) {
        // -1 as page index switches channel, animated, without scrolling its list.
        selectChannel(channelId, -1, true)
    }

    override fun setLoadListener(listener: ChannelEvents.LoadListener) {
        loadListener = listener
    }

    override fun setScrollListener(listener: ScrollCallbacks?) {
        scrollListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // List positions saved by HomeMenuTabFragment: "position:offset" by channel id.
        val args = arguments ?: return
        // Both arrays must be present. They pair up by index, so ids[i] takes positions[i].
        val ids = args.getIntArray("channelIds") ?: return
        val positions = args.getStringArray("listPositions") ?: return
        for (i in ids.indices) {
            // A missing string skips that id, and a string without exactly one colon is ignored.
            // For example, "12:-40" gives position 12 and offset -40.
            val parts = positions.getOrNull(i)?.split(':') ?: continue
            if (parts.size == 2) fragmentStates.put(ids[i], ScrollPosition(parts[0].toInt(), parts[1].toInt()))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val b: ChannelMenuBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_channels, container, false)
        binding = b
        // A copy, so later session changes reach the pager only through updateVisibility.
        channels = ArrayList(SessionManager.instance.getVisibleChannels(true))
        val pager = b.channelPager
        pager.adapter = TabPagerAdapter(this, childFragmentManager, channels, pager)

        // Falls back to default header options when the session's initial data has none.
        val options = SessionManager.instance.initial.options?.channel_header ?: NodeChannelHeaderOptions()
        val header = HeaderChannelTabs(this, HeaderTabHost(this), channels, b.channelFeedHeader, options.toOptions())
        headerController = header
        val tabs = b.channelFeedHeader.mediaTabLayout
        tabs.setCustomTabView(TabViewCreator(header))
        tabs.setOnTabClickListener(PageChangeListener(header))
        // The tab strip forwards the pager's scroll progress, so the header can follow page by
        // page with the channel under each offset.
        tabs.setOnPageChangeListener(object : ViewPagerBase.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                channels.getOrNull(position)?.let { header.onPageScrolled(positionOffset, it.id, position) }
            }

            override fun onPageSelected(position: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}
        })
        pager.addOnPageChangeListener(PagerChangeListener(this))

        // Opens on the channel of the arguments (an AppRoute or a saved state), else the first.
        val channelId = arguments?.getInt(KEY_CHANNEL_ID, -1) ?: -1
        // An absent or unknown id gives index 0, the first channel.
        val start = channels.indexOfFirst { it.id == channelId }.coerceAtLeast(0)
        channels.getOrNull(start)?.let {
            header.currentChannel = it
            b.channelDescription.text = it.description
        }
        // Without animation, so the pager stands on the start page before the tabs bind to it.
        pager.setCurrentItem(start, false)
        tabs.setViewPager(pager)
        val pageIndex = arguments?.getInt(KEY_PAGE_INDEX, -1) ?: -1
        // Only a positive index and channel id record a pending scroll, which the page takes in
        // onFeedReady.
        if (pageIndex > 0 && channelId > 0) {
            pendingChannelId = channelId
            pendingPosition = pageIndex
        }
        // The menu's buttons: in the panel row, the move runs once the pages are back to full size and
        // the menu is left (ActionRunnable, as ActionCallback runs an action).
        listOf<Pair<View, () -> MoveTask>>(
            b.myClipsButton to { ClipsMoveAction(this) },
            b.favoriteButton to { FavoriteMoveAction(this, null) },
            b.searchButton to { SearchMoveAction(this, null) },
            b.settingsButton to { SettingsMoveAction(this, null) },
        ).forEach { (button, move) ->
            button.setOnClickListener {
                // The move is created inside the runnable, so it is built only when the task
                // actually runs.
                val task = ActionRunnable(this, Runnable { move().execute() })
                // In panel mode PanelTransition takes the task and runs it after closing.
                // Otherwise tryStart returns false and the task runs at once.
                if (!transition.tryStart(task)) task.run()
            }
        }
        setOverlayLayout(b.channelsProgressLayout, b.progressStub)
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The header holds views of this binding, so both are dropped together.
        headerController = null
        binding = null
    }

    /**
     * Immutable counter: next returns a new State, so a holder of the old object can tell by its
     * count that something moved on.
     */
    class State(@JvmField val count: Int) {
        fun next() = State(count + 1)
    }

    /** A mode of the pager; [tryStart] runs a task after leaving the mode, false if there is none. */
    abstract class Transition {
        /**
         * true means the task was taken and will run later; false means the caller must run it.
         */
        abstract fun tryStart(task: Runnable): Boolean
    }

    /** Plain pages: actions run at once. */
    class NoTransition : Transition() {
        override fun tryStart(task: Runnable) = false

        /** The pager's default over-scroll bounce. */
        open class NoTransitionListener : AppViewPager.OverScrollListener {
            override fun onOverScrollStart() {}
            override fun onOverScrollEnd() {}
            override fun getBounceAmount() = OverScrollBounceEffectDecoratorBase.DEFAULT_TOUCH_DRAG_MOVE_RATIO_FWD
        }
    }

    /**
     * The pages shrunk to a row of panels over the menu (PagerOpenRunnable, PanelOpenAnimation,
     * ScaleAnimationTask). State 0 idle, 1 opening, 2 open, 3 closing; [pendingTask] runs once open.
     */
    class PanelTransition(@JvmField val host: ChannelFragment) : Transition() {
        /**
         * Only state 2 lets tryStart take a task and lets ExecuteClickHandler finish the open.
         */
        @JvmField var state = 0
        /**
         * Run and cleared by ExecuteClickHandler when the row reaches the open state.
         */
        @JvmField var pendingTask: Runnable? = null
        /**
         * Set by tryStart to the task that runs once the pages are back to full size.
         */
        @JvmField var onComplete: Runnable? = null
        /**
         * These read the binding when the transition is built, so a PanelTransition must be
         * created while the view exists; binding!! throws otherwise.
         */
        @JvmField val pager: AppViewPager = host.binding!!.channelPager
        @JvmField val overlay: View = host.binding!!.touchHoldLayout
        @JvmField val container: ViewGroup = host.binding!!.contentRoot
        @JvmField val panel: View = host.binding!!.menuBackground
        /**
         * Width and top margin are captured before the pager shrinks, so setPanelMode(false) can
         * restore the margin.
         */
        @JvmField val panelWidth = pager.width
        @JvmField val topMargin = (pager.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        /**
         * The page count is fixed at creation and does not follow later channel changes.
         */
        @JvmField val pageCount = host.channels.size
        @JvmField var targetTranslation = 0f

        /** The header follows the pager as if it had scrolled to [position]. */
        fun updateOffset(position: Int, offset: Float, force: Boolean) {
            // An out-of-range position does nothing.
            val channel = host.channels.getOrNull(position) ?: return
            // force also moves the header's current channel, not just its scroll offset.
            if (force) host.headerController?.currentChannel = channel
            host.headerController?.onPageScrolled(offset, channel.id, position)
        }

        /** The menu behind the pages is shown while the panel row is. */
        fun setActive(active: Boolean) = ViewUtils.setVisibilityIfChanged(panel, if (active) View.VISIBLE else View.INVISIBLE)

        /** The blurred cover of the menu shows only in panel mode; leaving it gives the pager back its size. */
        fun setPanelMode(panelMode: Boolean) {
            ViewUtils.setVisibilityIfChanged(host.binding!!.blurMainImage, if (panelMode) View.VISIBLE else View.GONE)
            if (panelMode) return
            (pager.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(0, topMargin, 0, 0)
            // The width goes back to match_parent and the side padding to zero while top and
            // bottom padding stay, undoing the panel layout.
            pager.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            pager.setPadding(0, pager.paddingTop, 0, pager.paddingBottom)
            // Peek mode and frozen children are both switched off, so the pager scrolls and draws
            // its pages normally.
            pager.peekMode = false
            pager.childrenFrozen = false
            ViewUtils.setVisibilityIfChanged(overlay, View.GONE)
        }

        /** Once open, a task waits for the pages to go back to full size (ClipLoadRunnable runs it). */
        override fun tryStart(task: Runnable): Boolean {
            // Outside state 2 nothing is taken, and the caller runs the task itself.
            if (state != 2) return false
            // The transition is closing from here on, so a second tryStart during the animation
            // returns false.
            state = 3
            onComplete = task
            // Pages leave cover mode before the pager scales back, the reverse of what
            // ExecuteClickHandler does on opening.
            for (f in host.childFragmentManager.fragments) (f as? ChannelFeedFragment)?.setCoverMode(false)
            // 220 ms back to scale 1 with no vertical shift; ClipLoadRunnable runs at the end with
            // this transition.
            ViewCompat.animate(pager).setDuration(220L).scaleX(1f).scaleY(1f).translationY(0f)
                .withEndAction(ClipLoadRunnable(this)).start()
            return true
        }

        /** Over-scroll bounce of the panel row. */
        class BounceListener : NoTransition.NoTransitionListener()

        companion object {
            /** The pager keeps a hardware layer while it scrolls in panel mode. */
            @JvmField var useLayerOnScroll = false
        }
    }

    /**
     * The splash cover handing over to the first channel page at [position] in [view]: in phase 2
     * the page waits, locked, until [finishTransition].
     */
    class PageTransitionHelper(@JvmField val view: View, @JvmField val position: Int) {
        /**
         * finishTransition sets it to 3; in phase 2 a page waits in pending.
         */
        @JvmField var phase = 0
        @JvmField var pending: ChannelFeedFragment? = null
        @JvmField var coverFragment: ChannelFeedFragment? = null

        /**
         * The pending page is taken only once: it is unlocked and asked to recheck its visibility.
         * A second call finds no page and only sets the phase.
         */
        fun finishTransition(animate: Boolean) {
            phase = 3
            val page = pending ?: return
            pending = null
            page.locked = false
            page.updateVisibility()
        }
    }

    companion object {
        const val TAG = "ChannelFragment"
        /**
         * Channel to open on; read in onCreateView and, before a view exists, by currentChannelId.
         */
        const val KEY_CHANNEL_ID = "ChannelFragment_Key_ChannelId"
        /**
         * Item index to scroll the opened channel's list to; only values above 0 take effect.
         */
        const val KEY_PAGE_INDEX = "ChannelFragment_Key_PageIndex"
        const val KEY_FROM_ROUTE = "ChannelFragment_Key_FromRoute"
    }
}
