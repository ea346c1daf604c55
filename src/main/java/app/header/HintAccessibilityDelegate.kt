package app.header

import android.view.View
import app.ui.MainController
import app.ui2.ChannelActionEvent
import app.ui2.ViewActions
import jp.zallelix.app.view.HintView

class HintAccessibilityDelegate(
    owner: MainController,
    private val hintPresenter: HintPresenter,
    private val hintView: HintView
) : ViewActions.ViewCallbackBase(owner) {

    /**
     * Routes close and execute clicks to the handler; without a handler the event runs its default
     * action, and other views are ignored.
     */
    override fun onViewClick(view: View, event: ChannelActionEvent) {
        val actionHandler = hintPresenter.actionsRef.get()
        if (actionHandler == null) {
            event.run()
            return
        }

        if (view == hintView.getCloseButton()) {
            actionHandler.onClose(event)
        } else if (view == hintView.getExecuteButton()) {
            actionHandler.onExecute(event)
        }
    }
}
