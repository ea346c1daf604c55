/*
 * Lets the header's listener claim a button click first and falls back to a back move only for an
 * unclaimed close.
 */
package app.header

import android.view.View
import app.action.BackMoveAction
import app.fragment.ManagedFragment
import app.ui2.ChannelActionEvent
import app.ui2.ViewActions

/**
 * Click handler shared by the header buttons: the clicked view's tag is its ActionType, which
 * goes to the controller's listener; a close (the left button) that the listener leaves goes back
 * from the header's screen. The click event then finishes.
 */
class ButtonClickCallback(
    private val controller: HeaderController,
    owner: ManagedFragment
) : ViewActions.ViewCallbackBase(owner) {

    override fun onViewClick(view: View, event: ChannelActionEvent) {
        val action = view.tag as? HeaderController.ActionType
        // A tag that is not an ActionType, no listener, or a false answer all count as unhandled.
        val handled = action != null && controller.listener?.onAction(action) == true
        val owner = targetRef?.get()
        if (!handled && action == HeaderController.ActionType.CLOSE && owner != null) {
            // The event goes to the back move instead of being run here.
            BackMoveAction(owner).execute(event)
            return
        }
        event.run()
    }
}
