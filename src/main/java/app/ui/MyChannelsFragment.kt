package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.action.ChannelOrderUpdateAction
import app.action.ProgressTask
import app.channel.ui.ChannelItemHolder
import app.channel.ui.PanelView
import app.fragment.BaseFragment.Mode
import app.fragment.ManagedFragment
import app.fragment.BlockableFragment
import app.fragment.DismissGuard
import app.header.FooterNavigator
import app.panel.PanelAdapter
import app.ui2.ChannelActionEvent
import app.ui2.ViewActions
import app.view.AnalyticsTracker
import app.view.BehaviorTracker
import jp.zallelix.app.R
import jp.zallelix.app.application.AntennaApplication
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.NodeAction
import jp.zallelix.app.data.NodeChannel
import jp.zallelix.app.data.NodeComponent
import jp.zallelix.app.data.NodeData
import jp.zallelix.app.data.NodeLayout
import jp.zallelix.app.data.NodeMeta
import jp.zallelix.app.data.NodePage
import jp.zallelix.app.data.NodePageHeader
import jp.zallelix.app.data.NodePanel
import jp.zallelix.app.data.NodeStyle
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.model.activity.ActivityStats
import jp.zallelix.app.net.data.ApiCommon
import jp.zallelix.app.view.AppRecyclerView

class MyChannelsFragment : NodeFragment(), MenuTabRootFragment.TabCallback, ChannelItemHolder.ChannelListener, DismissGuard, MenuTabRootFragment.TabContent {
    /**
     * Fetched in onCreateView; when it is null, updateOrderAndRun makes no request and only runs
     * the follow-up action.
     */
    var reorderAction: NodeAction? = null
    /**
     * Channel id of the featured header row built in onCreateView, or -1 when findNewChannel
     * returned null.
     */
    var featuredChannelId = -1
    /**
     * Never changes, so isDismissable always returns true.
     */
    val reorderEnabled = true

    /**
     * Drag directions are up and down and swipe directions are 0, so rows can only be dragged,
     * never swiped.
     */
    val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        // Adapter position where the current drag began; set in onSelectedChanged and compared in
        // clearView to tell a real move from a drop in place.
        private var dragStartPosition = RecyclerView.NO_POSITION

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            val channelId = getHolderChannelId(viewHolder)
            // A row is draggable only when it has a channel id, that id is not 1, it is not at
            // position 0, and SessionManager reports the channel visible; any other row gets flags
            // 0, which blocks the drag.
            val canDrag = if (channelId != null && channelId != 1 && viewHolder.bindingAdapterPosition != 0) {
                SessionManager.instance.getChannel(channelId)?.visible == true
            } else false
            return if (!canDrag) 0 else {
                super.getMovementFlags(recyclerView, viewHolder)
            }
        }

        override fun onMove(
            recyclerView: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            return this@MyChannelsFragment.run {
                // The checks run on the target row; a target with no channel id becomes 0 and goes
                // through the same lookup.
                val channelId = getHolderChannelId(target) ?: 0
                val from = source.bindingAdapterPosition
                val to = target.bindingAdapterPosition

                // Dropping onto channel 1's row or onto position 0 is refused, so a dragged row
                // never swaps with them.
                if (channelId == 1 || to == 0) false else {
                    // Because run is inline, this return false leaves onMove itself.
                    val channel = SessionManager.instance.getChannel(channelId) ?: return false
                    // Hidden and newly featured channels are refused as targets, so a visible row
                    // only swaps with other visible rows.
                    if (channel.feature_new || !channel.visible) false
                    else if (adapter?.panels.isNullOrEmpty()) false
                    else {
                        (recyclerView.adapter as? PanelAdapter)?.run {
                            // The list is changed on every step of the drag; clearView relies on
                            // this live order when it rebuilds the ids.
                            panels.removeAt(from)?.let { panel ->
                                panels.add(to, panel)
                                notifyItemMoved(from, to)
                            }
                        }
                        true
                    }
                }
            }
        }

        override fun onMoved(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            fromPos: Int,
            target: RecyclerView.ViewHolder,
            toPos: Int,
            x: Int,
            y: Int
        ) {
            super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y)
        }

        override fun onSelectedChanged(holder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(holder, actionState)
            // Only the start of a drag is handled here; the end is handled in clearView.
            holder?.run {
                val position = bindingAdapterPosition
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    SessionManager.instance.markChannelsHelpShown()
                    dragStartPosition = position
                    // Dims the dragged row; clearView sets alpha back to 1.
                    itemView.alpha = 0.6f
                }
            }
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            this@MyChannelsFragment.run {
                // When canShowDialog(false) is false, nothing below runs: no renumbering and no
                // order update.
                if (!canShowDialog(false)) {
                    return
                }
                viewHolder.itemView.alpha = 1.0f
                // The row was dropped where it started, or it has left the adapter. Nothing needs
                // saving, so the start is cleared and the method ends.
                if (viewHolder.bindingAdapterPosition == dragStartPosition || viewHolder.bindingAdapterPosition == RecyclerView.NO_POSITION) {
                    dragStartPosition = RecyclerView.NO_POSITION
                    return
                }
                adapter?.run {
                    panels?.get(viewHolder.bindingAdapterPosition)?.run {
                        // createChannelPanel gives component 991 to normal rows, and that
                        // component's channel_reorder action is what gets tracked as a tap.
                        val channelComp = getComponentByComponentId(991)
                        val action = channelComp?.getAction("channel_reorder", "tap", "buildin")
                        BehaviorTracker.getInstance().trackTapEvent(this@MyChannelsFragment, action, channelComp?.data, null)
                    }
                }
                // The live moves in onMove already placed the row, so the order from before the
                // drag is put back briefly while moveChannelPosition renumbers the ids.
                val endPosition = viewHolder.bindingAdapterPosition
                adapter?.panels?.run { add(dragStartPosition, removeAt(endPosition)) }
                moveChannelPosition(dragStartPosition, endPosition)
                // Puts the dragged panel back where the user dropped it, now carrying its
                // renumbered id.
                adapter?.panels?.run { add(endPosition, removeAt(dragStartPosition)) }
                // The order update runs through a ViewActions.ViewCallbackAction, which hands its
                // ChannelActionEvent to updateOrderAndRun.
                object : ViewActions.ViewCallbackAction(this) {
                    override fun performWith(action: ChannelActionEvent) {
                        this@MyChannelsFragment.updateOrderAndRun(action)
                    }
                }.run()
            }
        }

        // Left empty: swipe directions are 0, so no swipe reaches here.
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }
    })

    /**
     * The screen is blocked with an overlay while the new order is built and sent, and freed after.
     */
    fun updateOrderAndRun(action: ChannelActionEvent) {
        showOverlay(ManagedFragment.Purpose.BLOCK)
        val channelIds = mutableListOf<Int>()
        adapter?.run {
            // only the visible channels from the channel with id 1 onward are sent
            var reachedFirst = false
            // Example: channel ids in list order 7, 1, 4, 5, with 5 hidden, give [1, 4]; rows
            // before channel 1 are never sent.
            panels?.forEach { p ->
                getPanelChannelId(p)?.also { ch ->
                    if (ch == 1) {
                        reachedFirst = true
                    }
                    if (reachedFirst) {
                        if (SessionManager.instance.getChannel(ch)?.visible == true) {
                            channelIds.add(ch)
                        }
                    }
                }
            }
        }
        // Used on both paths below, so the overlay is hidden before the caller's action runs,
        // whether or not a request is sent.
        val reorderNextAction = Runnable { hideOverlay(); action.run() }
        val updateAction = reorderAction
        // Without a reorder action no request is made, and the action runs at once.
        if (updateAction == null) {
            reorderNextAction.run()
        } else {
            // The ids are stored in SessionManager before the request starts.
            SessionManager.instance.reorderedChannelIds = channelIds
            // reorderNextAction is passed as the callback of execute, so the overlay stays until
            // that callback runs.
            ChannelOrderUpdateAction(this@MyChannelsFragment, updateAction, channelIds).let { updateOrderAction ->
                updateOrderAction.execute { reorderNextAction.run() }
            }
        }
    }

    /**
     * Renumbers panel ids so that, sorted by id, the panel at from would sit at to, and the panels
     * between shift one step toward from. The list order itself is left unchanged. It expects
     * positions in the order before the move and consecutive ids between them, as onCreateView
     * assigns. Example with ids 9000..9003: from 1 to 3 gives position 1 the id 9003, and
     * positions 2 and 3 drop to 9001 and 9002. From 3 to 1 gives position 3 the id 9001, and
     * positions 2 and 1 rise to 9003 and 9002.
     */
    fun moveChannelPosition(from: Int, to: Int) {
        if (from == to) return
        val adapter: PanelAdapter? = this.adapter
        if (adapter == null) return
        val toId = adapter.getPanel(to).id
        if (from < to) {
            adapter.getPanel(from).id = toId
            var i = from + 1
            if (i <= to) {
                while (true) {
                    adapter.getPanel(i).id = adapter.getPanel(i).id - 1
                    if (i == to) break
                    i++
                }
            }
        } else {
            adapter.getPanel(from).id = toId
            var i = from - 1
            if (to <= i) {
                while (true) {
                    adapter.getPanel(i).id = adapter.getPanel(i).id + 1
                    if (i == to) return
                    i--
                }
            }
        }
    }

    override fun isDismissable(): Boolean {
        return reorderEnabled
    }

    /**
     * Receives the channel's new visibility. It shows a follow message, blinks the home button,
     * moves the channel's row, drops the featured top row when it belongs to this channel, then
     * sends the order. Each early return runs action itself; otherwise updateOrderAndRun runs it.
     */
    override fun onChannelVisibilityChanged(channelId: Int, action: ChannelActionEvent, visible: Boolean) {
        if (visible == !visible) {
            action.run()
            return
        }
        val panels = adapter?.panels
        if (panels == null) {
            action.run()
            return
        }
        SessionManager.instance.run {
            markChannelsHelpShown()
            (getChannel(channelId))?.let {
                // The message is built from the channel name and visible, then shown through
                // ProgressTask; a channel unknown to SessionManager gets no message.
                ProgressTask(activity, AnalyticsTracker.buildFollowMessage(activity, it.name, visible), false).run {
                    resetPosition()
                    execute(null)
                }
            }
        }
        // The home button is reached through MenuTabRootFragment and then MainController; any
        // other parent chain skips the blink.
        parentFragment?.run {
            (this as? MenuTabRootFragment)?.parentFragment?.run {
                (this as? MainController)?.menuController?.menuRef?.get()?.also {
                    FooterNavigator.playBlink(it.homeButtonIcon, it.labelHome)
                }
            }
        }

        // indexOfLast: when the featured channel also has a normal row below the top row, that
        // lower row is the one moved.
        val curIdx = panels.indexOfLast {
            getPanelChannelId(it)?.equals(channelId) == true
        }
        if (curIdx < 0) {
            action.run()
            return
        }
        // The featured channel is recorded as seen once its visibility is changed here.
        val wasNewChannel = featuredChannelId == channelId
        if (wasNewChannel) {
            SessionManager.instance.seenChannelIds.add(featuredChannelId)
        }
        // move to position by visibility
        val newIdx = if (visible) {
            // A channel being shown goes just after channel 1's row. Example: with channel 1 at 1,
            // a channel at 5 gives 2. A channel at 0 gives 1, because removing it first shifts
            // channel 1 up.
            val prevFeaturedIndex = panels.indexOfLast {
                getPanelChannelId(it)?.equals(1) == true
            }
            if (curIdx <= prevFeaturedIndex) prevFeaturedIndex else prevFeaturedIndex + 1
        } else {
            // A channel being hidden goes just after the last row SessionManager reports visible.
            // Example: with that row at 4, a channel at 2 gives 4, and after removal it lands
            // right after that row; a channel at 6 gives 5.
            val prevVisibleIndex = panels.indexOfLast {
                getPanelChannelId(it)?.run {
                    SessionManager.instance.getChannel(this)
                }?.visible == true
            }
            if (curIdx <= prevVisibleIndex) prevVisibleIndex else prevVisibleIndex + 1
        }
        adapter?.notifyDataSetChanged()
        if (curIdx != newIdx) {
            // Ids are renumbered on the old order first, as moveChannelPosition expects, and only
            // then is the panel itself moved.
            moveChannelPosition(curIdx, newIdx)
            val moved = adapter?.run {
                panels.removeAt(curIdx)?.let { panel ->
                    panels.add(newIdx, panel)
                    notifyItemMoved(curIdx, newIdx)
                    true
                } ?: false
            } ?: false
            // With no adapter no move happens, and the order is not sent.
            if (!moved) {
                action.run()
                return
            }
        }
        // remove top featured row
        if (wasNewChannel && panels.isNotEmpty()
            && getPanelChannelId(panels[0])?.equals(featuredChannelId) == true
        ) {
            adapter?.run {
                val count = panelCount
                if (count < 0) {
                    var i = 0
                    while (++i < count) {
                        val panel = adapter?.getPanel(i) ?: break
                        panel.id--
                    }
                }
            }
            // The featured header row at position 0 is dropped once its channel has been toggled.
            adapter?.run {
                panels.removeAt(0)
                notifyItemRemoved(0)
            }
        }
        // Sends the order, and through it runs action.
        updateOrderAndRun(action)
    }

    /**
     * Starts a drag of the first row with this channel id, but only when that row's view holder is
     * currently bound in an AppRecyclerView; otherwise nothing happens.
     */
    override fun onChannelChanged(channelId: Int) {
        val panels = adapter?.panels
        if (panels == null) {
            return
        }
        val curIdx = panels.indexOfFirst {
            getPanelChannelId(it)?.equals(channelId) == true
        }
        if (curIdx < 0) return

        (listHost?.container as? RecyclerView)?.let { rv ->
            (rv as? AppRecyclerView)?.let {
                (rv.findViewHolderForAdapterPosition(curIdx))?.run {
                    SessionManager.instance.markChannelsHelpShown()
                    // The drag goes through the same callback, so getMovementFlags still decides
                    // whether it may start.
                    itemTouchHelper.startDrag(this)
                }
            }
        }
    }

    /**
     * The list container when it is a RecyclerView, else null.
     */
    override fun getRootView(): View? {
        return (listHost?.container as? RecyclerView)?.let { return it }
    }

    override fun getStatsEvent(): ActivityStats.StatsEvent {
        return ActivityStats.StatsEvent.my_channels
    }

    /**
     * With no listHost the runnable runs at once. Otherwise it is posted, run inline if post
     * returns false, and scrollToTop is called right after posting.
     */
    override fun runAfterTransition(runnable: Runnable?, async: Boolean) {
        val controller = listHost
        if (controller == null) {
            runnable?.run()
            return
        }
        if (runnable != null && !controller.post(runnable)) {
            runnable.run()
        }
        controller.scrollToTop(async)
    }

    /**
     * Nothing to restore: onCreateView rebuilds the list from SessionManager each time.
     */
    override fun restoreState(args: Bundle?) {}

    override fun isFixedHeader(): Boolean? {
        return false
    }

    /** The footer's my channels tab: its header has no left button. */
    override val mode: Mode get() = Mode.NONE

    override fun getBlockType(): BlockableFragment.BlockType? {
        return BlockableFragment.BlockType.NONE
    }

    override fun getSpanCount(): Int {
        return 0
    }

    override fun isLoadingAllowed(): Boolean {
        return false
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
    }

    /**
     * The same container as getRootView, or null when it is not a RecyclerView.
     */
    override fun getContentContainer(): ViewGroup? {
        return (listHost?.container as? RecyclerView)?.let { rv ->
            return rv as? ViewGroup
        }
    }

    override fun isCollapsible(): Boolean {
        return false
    }

    /**
     * Builds the page from SessionManager's channels before calling super.onCreateView, with panel
     * ids rising from 9000 in row order. Row order: the featured channel as header, then visible
     * channels, then the featured channel again when hidden, then the other hidden channels.
     * Example: featured 7 hidden, 1 and 4 visible, 5 hidden gives 7 (9000), 1 (9001), 4 (9002), 7
     * (9003), 5 (9004).
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reset so that a rebuild with no featured channel leaves no stale id.
        featuredChannelId = -1
        val sessionManager = SessionManager.instance
        val allChannels = sessionManager.getVisibleChannels(false)
        val panels: ArrayList<NodePanel> = arrayListOf()
        // add special channel
        var newId = 9000
        val newChannel = sessionManager.findNewChannel()
        newChannel?.run {
            panels.add(createChannelPanel(this, true, newId++))
            featuredChannelId = this.id
        }
        // add by visibility
        allChannels.filter { channel -> !channel.feature_new && channel.visible }.map {
            panels.add(createChannelPanel(it, false, newId++))
        }
        newChannel?.run {
            if (!this.visible) {
                panels.add(createChannelPanel(this, false, newId++))
            }
        }
        allChannels.filter { channel -> !channel.feature_new && !channel.visible }.map {
            if (it.id != featuredChannelId) {
                panels.add(createChannelPanel(it, false, newId++))
            }
        }
        // create model
        val apiModel = ApiCommon().apply {
            page = NodePage().apply {
                header = NodePageHeader()
                    .apply {
                        _headerType = "NORMAL"
                        page_title = getString(R.string.label_header_my_channels)
                    }
                this.panels = panels
                populate()
            }
        }
        // store to cache
        SessionManager.instance
            .pageCache
            .put("app://my_channels", apiModel.page!!)
        // retrieve reorder action
        reorderAction = SessionManager.instance.getAction("channels_update_orders")

        // init base
        return super.onCreateView(inflater, container, savedInstanceState)
            .also {
                // setup dnd
                (listHost?.container as? AppRecyclerView)?.run {
                    // Drag and drop is attached only when the container is an AppRecyclerView.
                    itemTouchHelper.attachToRecyclerView(this)
                }
                headerController?.setTitle(getString(R.string.label_header_my_channels))
                MenuTabRootFragment.TabSwitchHelper.start(this)
            }
    }

    override fun onResume() {
        super.onResume()
        SessionManager.instance.run {
            // init index if empty
            if (lastChannelIndex < 0) {
                // While the index is below zero, it starts from the stored count.
                lastChannelIndex = AppContext.getPreferences(AntennaApplication.getInstance())
                    .prefs.getInt("my_channels_help_shown_count", 0)
            }
            // Example: a stored count of 0 shows the help and stores 1; later starts with 1 and 2
            // show it again, and from 3 on it is not shown. Setting the index to 3 limits it to
            // once while SessionManager keeps that value.
            if (lastChannelIndex < 3) {
                lastChannelIndex = 3
                val preferences = AppContext.getPreferences(AntennaApplication.getInstance()).prefs
                val shownCount = preferences.getInt("my_channels_help_shown_count", 0) + 1
                // commit writes synchronously, so the new count is saved before the help is shown.
                preferences.edit().putInt("my_channels_help_shown_count", shownCount).commit()
                ProgressTask(activity, R.string.msg_toast_my_channels_help).execute(null)
            }
        }
    }

    interface Callback2 {
        fun onFinished()
    }

    companion object {
        const val NO_OFFSET = 0
        /**
         * Channel id of the panel's first component, or null when the panel, its components or the
         * component data is null, or components is empty.
         */
        fun getPanelChannelId(panel: NodePanel?): Int? {
            return panel?.components?.takeIf { c -> 0 <= c.size - 1 }
                ?.run {
                    get(0)?.data?.channel_id
                }
        }
        /**
         * Only rows whose itemView is a PanelView yield an id; other rows give null.
         */
        fun getHolderChannelId(viewHolder: RecyclerView.ViewHolder?): Int? {
            return (viewHolder?.itemView as? PanelView)
                ?.model?.run {
                    getPanelChannelId(this)
                }
        }
        /**
         * Builds one channel row: a layout with one child, a component with id 990 for the header
         * and 991 otherwise, and actions for follow, unfollow, reorder and open. A null
         * idOverwrite leaves the panel's own id.
         */
        fun createChannelPanel(
            channel: NodeChannel,
            isHeader: Boolean,
            idOverwrite: Int?,
        ): NodePanel {
            val componentId =
                if (isHeader) 990 else 991
            return NodePanel().apply {
                idOverwrite?.let { this.id = it }
                this.layout = NodeLayout().apply {
                    this.children = arrayListOf(NodeLayout().apply {
                        this.meta = NodeMeta().apply {
                            this.frame_size = 62
                            this.width = 12
                            this.height = 4
                        }
                        this.name = "component"
                        this.index = 1
                    })
                    this.name = "layout"
                }
                this.components = arrayListOf(NodeComponent().apply {
                    this.panel_component_index = 1
                    this.component_id = componentId
                    this.data = NodeData().apply {
                        this.channel_id = channel.id
                        // The logo and the new flag are set only for channels with feature_new,
                        // and the flag is true only on the header row.
                        if (channel.feature_new) {
                            this.image = channel.feature_logo
                            this.channel_feature_new = isHeader
                        }
                    }
                    this.actions = arrayListOf<NodeAction?>(NodeAction().apply {
                        this.field =
                            "channel_follow_button"
                        this.event_type =
                            "tap"
                        this.action_type =
                            "buildin"
                        this.uri =
                            "app://channels/" + channel.id + "/follow"
                    }, NodeAction().apply {
                        this.field =
                            "channel_unfollow_button"
                        this.event_type =
                            "tap"
                        this.action_type =
                            "buildin"
                        this.uri =
                            "app://channels/" + channel.id + "/unfollow"
                    }, NodeAction().apply {
                        this.field =
                            "channel_reorder"
                        this.event_type =
                            "tap"
                        this.action_type =
                            "buildin"
                        this.uri =
                            "app://channels/update_orders"
                    }).apply {
                        // The open action is added last, and its field tells a header row from a
                        // normal row.
                        this.add(NodeAction().apply {
                            this.field =
                                if (isHeader) "channel_featured_open" else "channel_open"
                            this.event_type =
                                "tap"
                            this.action_type =
                                "normal_move"
                            this.uri =
                                "app://channels/" + channel.id
                        })
                    }
                })
                this.style = hashMapOf(Pair("panel", NodeStyle().apply {
                    this._background_color = "#FFFFFFFF"
                }))
            }
        }
    }
}
