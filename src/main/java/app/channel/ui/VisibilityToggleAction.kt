/*
 * Applies a flip of a channel's visibility switch. It tracks the follow or unfollow tap, updates
 * the row at once, then writes the new visible flag into the SessionManager channel and notifies
 * the holder's ChannelListener, which receives the callback. If the channel cannot be found, the
 * switch and row are set back to the opposite state and the callback runs.
 */
package app.channel.ui

import app.fragment.ManagedFragment
import app.ui2.ChannelActionEvent
import app.ui2.ViewActions.ViewCallbackAction
import app.view.BehaviorTracker

class VisibilityToggleAction(
    val isChecked: Boolean,
    val holder: ChannelItemHolder,
    fragment: ManagedFragment
): ViewCallbackAction(fragment) {

    override fun performWith(callback: ChannelActionEvent) {
        val action = if(isChecked) holder.followAction else holder.unfollowAction
        action?.let { action ->
            BehaviorTracker.getInstance().trackTapEvent(holder.fragment, action, holder.component.data, holder.position)
        }

        // The row changes before the channel lookup, so the view responds immediately.
        holder.updateVisibility(isChecked)

        val channel = holder.findChannel(holder.channelId)
        val handled = if (channel == null) {
            false
        } else {
            // When the channel already holds this state, nothing is stored and the callback
            // completes here.
            if (channel.visible == isChecked) {
                callback.run()
            } else {
                channel.visible = isChecked
                holder.setSwitchChecked(isChecked)
                holder.listener?.onChannelVisibilityChanged(channel.id, callback, isChecked)
            }
            true
        }

        if (!handled) {
            // Reverts both the switch and the row when no channel matched.
            holder.setSwitchChecked(!isChecked)
            holder.updateVisibility(!isChecked)
            callback.run()
        }
    }
}
