/*
 * Runs a text link's NodeAction: it builds the action through ActionFactory for the holder's
 * fragment and executes it with the callback, or runs the callback directly when build yields
 * null.
 */
package app.channel.ui

import app.action.ActionFactory
import app.fragment.ManagedFragment
import app.ui2.ChannelActionEvent
import app.ui2.ViewActions.ViewCallbackAction
import jp.zallelix.app.data.NodeAction

class TextLinkAction(
    val holder: TextLinkHolder,
    val action: NodeAction,
    fragment: ManagedFragment
): ViewCallbackAction(fragment) {

    override fun performWith(callback: ChannelActionEvent) {
        ActionFactory.create(holder.fragment, action).build()?.execute(callback) ?: callback.run()
    }
}
