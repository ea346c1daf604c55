/*
 * Receives close and execute clicks from a hint, each with its event.
 */
package app.header

import app.ui2.ChannelActionEvent

interface HintActionHandler {
    fun onClose(event: ChannelActionEvent)
    fun onExecute(event: ChannelActionEvent)
}
