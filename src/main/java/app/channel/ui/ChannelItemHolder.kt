/*
 * Binds one channel row of a channel list. The holder reads the channel's state from
 * SessionManager and shows or hides the visibility switch, reorder handle, hidden-state background
 * and "show channel" link, then wires listeners to them. Construction clears old listeners,
 * applies the current visible state through updateState, and then attaches the switch, touch and
 * click listeners; recycle detaches them again. Switch flips reach VisibilityToggleAction, which
 * calls back into setSwitchChecked, updateVisibility and the fragment's ChannelListener. Taps on
 * the link or the row go through ChannelOpenClick or ChannelMoveClick to performAction.
 */
package app.channel.ui

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.action.HomeTabMoveAction
import app.common.Recyclable
import app.databinding.ChannelItemBaseBinding
import app.fragment.ManagedFragment
import app.style.DimensConstants
import app.ui2.ChannelActionEvent
import app.ui2.ClickEventAdapter
import app.view.BehaviorTracker
import app.view.ViewUtils
import jp.zallelix.app.data.NodeAction
import jp.zallelix.app.data.NodeChannel
import jp.zallelix.app.data.NodeComponent
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.view.AppTextView

class ChannelItemHolder(
    fragment: ManagedFragment,
    service: NodeViewHost,
    binding: ChannelItemBaseBinding,
    component: NodeComponent,
    position: Int,
    dimens: DimensConstants
): Recyclable {

    val fragment: ManagedFragment
    val component: NodeComponent

    val channelId: Int
    val isBuiltin: Boolean
    val isDefaultChannel: Boolean
    /**
     * The fragment itself when it implements ChannelListener, otherwise null.
     */
    val listener: ChannelListener?

    val orderHandleLayout: ConstraintLayout
    val showChannelLayout: FrameLayout
    val showChannelLink: AppTextView
    val visibleHideBackground: FrameLayout
    val visibleSwitch: SwitchCompat
    val position: Int

    var followAction: NodeAction? = null
    var unfollowAction: NodeAction? = null
    var featuredOpenAction: NodeAction? = null
    var openAction: NodeAction? = null
    /**
     * This is a nesting depth rather than a flag, so nested setSwitchChecked calls stay counted
     * until the outermost one returns; it is non-zero only while code, not the user, is setting
     * the switch.
     */
    var suppressEvents: Int = 0

    interface ChannelListener {
        fun onChannelVisibilityChanged(channelId: Int, callback: ChannelActionEvent, visible: Boolean)
        fun onChannelChanged(channelId: Int)
    }

    init {
        this.fragment = fragment
        this.listener = fragment as? ChannelListener
        this.component = component
        // Set to -1 when the component has no data or no channel_id, so lookups by this id then
        // use -1.
        this.channelId = component.data?.channel_id ?: -1
        this.isBuiltin = (component.component_id == 990)
        this.isDefaultChannel = (component.data?.channel_id == 1)

        this.position = position

        orderHandleLayout = binding.channelRoot
        visibleSwitch = binding.visibleChannelSwitch
        visibleHideBackground = binding.visibleHideBackground
        showChannelLayout = binding.showChannelLayout
        showChannelLink = binding.linkShowChannel

        // Listeners are detached before updateState sets the switch, so views reused from an
        // earlier row do not fire a listener left over from it while the state is applied.
        visibleSwitch.setOnCheckedChangeListener(null)
        orderHandleLayout.setOnTouchListener(null)

        val channel = findChannel(channelId)
        // Elvis binds tighter than ==, so a channel missing from SessionManager is treated as
        // built-in and its switch stays hidden.
        if (channel?.channelType ?: NodeChannel.ChannelType.buildin == NodeChannel.ChannelType.buildin) {
            ViewUtils.setVisibilityIfChanged(visibleSwitch, View.GONE)
        } else {
            ViewUtils.setVisibilityIfChanged(visibleSwitch, View.VISIBLE)
            ViewUtils.setSize(visibleSwitch, ViewGroup.LayoutParams.WRAP_CONTENT, dimens.cmpChannelVisibleSwSize.toInt(), false)
            // The link is shown only for a positive channel id; for example, an id of -1 from
            // missing data hides it.
            if ((component.data?.channel_id ?: -1) > 0) {
                ViewUtils.setVisibilityIfChanged(showChannelLink, View.VISIBLE)
                ViewUtils.setBottomMargin(showChannelLink, dimens.cmpChannelListFeaturedVerticalMargin.toInt(), false)
                ViewUtils.setRightMargin(showChannelLink, dimens.cmpChannelListHorizontalMargin.toInt(), false)
                showChannelLink.paintFlags = showChannelLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            } else {
                ViewUtils.setVisibilityIfChanged(showChannelLink, View.GONE)
            }
        }

        val status = findChannel(channelId)
        status?.visible

        // When the channel is not found, updateState returns early and leaves the row views as
        // they were.
        updateState()

        followAction = component.getAction("channel_follow_button", "tap", "buildin")
        unfollowAction = component.getAction("channel_unfollow_button", "tap", "buildin")
        featuredOpenAction = component.getAction("channel_featured_open", "tap", "normal_move")
        openAction = component.getAction("channel_open", "tap", "normal_move")

        // Attached only after updateState has set the switch, so the initial state is not reported
        // as a user change.
        visibleSwitch.setOnCheckedChangeListener(SwitchCheckListener(this))
        // Built-in rows get no touch listener on the order handle.
        if (!isBuiltin) {
            orderHandleLayout.setOnTouchListener(SwitchTouchListener(this))
        }

        // A click listener is attached only when the component defines the matching action.
        featuredOpenAction?.let { showChannelLink.setOnClickListener(ClickEventAdapter(ChannelOpenClick(this, it, fragment))) }
        openAction?.let { showChannelLayout.setOnClickListener(ClickEventAdapter(ChannelMoveClick(this, it, fragment))) }
    }

    fun findChannel(channelId: Int): NodeChannel? =
        SessionManager.instance.getChannel(channelId)

    fun updateState() {
        // A channel missing from SessionManager leaves the switch and row untouched.
        val channel = findChannel(channelId) ?: return
        val visible = channel.visible
        setSwitchChecked(visible)
        updateVisibility(visible)
    }

    // Changes the switch state while suppressEvents is raised
    fun setSwitchChecked(visible: Boolean) {
        // The try/finally keeps the counter balanced even if setting isChecked throws.
        suppressEvents++
        try {
            visibleSwitch.isChecked = visible
        } finally {
            suppressEvents--
        }
    }

    fun updateVisibility(visible: Boolean) {
        // The default channel keeps its handle INVISIBLE, so the space is still reserved. A
        // visible, non-built-in, non-default channel gets the handle VISIBLE, the background GONE
        // and the show layout VISIBLE.
        ViewUtils.setVisibilityIfChanged(orderHandleLayout, if(visible && !isDefaultChannel) View.VISIBLE else View.INVISIBLE)
        ViewUtils.setVisibilityIfChanged(visibleHideBackground, if(!visible && !isBuiltin && !isDefaultChannel) View.VISIBLE else View.GONE)
        // && binds tighter than ||, so the default channel shows this layout whatever its visible
        // state is.
        ViewUtils.setVisibilityIfChanged(showChannelLayout, if(visible && !isBuiltin || isDefaultChannel) View.VISIBLE else View.GONE)
    }

    override fun recycle() {
        // Detaching all four listeners keeps a reused view from calling back into this holder.
        visibleSwitch.setOnCheckedChangeListener(null)
        orderHandleLayout.setOnTouchListener(null)
        showChannelLink.setOnClickListener(null)
        showChannelLayout.setOnClickListener(null)
    }

    companion object {

        fun performAction(holder: ChannelItemHolder, action: NodeAction, callback: ChannelActionEvent) {
            // The tap is tracked with the component data and no position before the move runs.
            BehaviorTracker.getInstance().trackTapEvent(holder.fragment, action, holder.component.data, null)
            HomeTabMoveAction(holder.fragment, action.uri, null).apply {
                waitForReady = false
                // The ChannelActionEvent is handed to the move action to complete the tap.
                execute(callback)
            }
        }
    }
}
