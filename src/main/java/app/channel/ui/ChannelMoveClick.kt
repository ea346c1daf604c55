/*
 * Click callback for a channel row: it passes its holder, its action and the received
 * ChannelActionEvent to ChannelItemHolder.performAction, which tracks the tap and runs the move.
 */
package app.channel.ui

import android.view.View
import app.fragment.ManagedFragment
import app.ui2.ChannelActionEvent
import app.ui2.ViewActions.ViewCallbackBase
import jp.zallelix.app.data.NodeAction

class ChannelMoveClick(
    val holder: ChannelItemHolder,
    val action: NodeAction,
    fragment: ManagedFragment
): ViewCallbackBase(fragment) {

    override fun onViewClick(view: View, callback: ChannelActionEvent) {
        ChannelItemHolder.performAction(holder, action, callback)
    }
}
