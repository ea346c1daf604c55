package app.header

import android.view.View
import app.fragment.ManagedFragment
import app.ui2.ChannelActionEvent
import app.ui2.ViewActions

/**
 * Click handler shared by the header buttons: the clicked view's tag is its ActionType, which
 * goes to the controller's listener; the click event then finishes.
 */
class ButtonClickCallback(
    private val controller: HeaderController,
    owner: ManagedFragment
) : ViewActions.ViewCallbackBase(owner) {

    override fun onViewClick(view: View, event: ChannelActionEvent) {
        val action = view.tag as? HeaderController.ActionType
        if (action != null) {
            controller.listener?.onAction(action)
        }
        event.run()
    }
}
