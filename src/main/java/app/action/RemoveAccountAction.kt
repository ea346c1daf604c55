/*
 * execute(onResult) wraps the base execute: it shows the overlay, adds a callback that turns the
 * end status into a Boolean, then starts the request.
 */
package app.action

import androidx.annotation.StringRes
import app.fragment.ManagedFragment
import app.view.Callback2
import jp.zallelix.app.R
import jp.zallelix.app.data.NodeAction

/**
 * Calls the remove_account endpoint while the owner is blocked by its overlay, which shows
 * progressMessage; the result tells only whether the request succeeded.
 */
class RemoveAccountAction(owner: ManagedFragment, action: NodeAction) : EndPointAction(owner, action) {

    @StringRes
    var progressMessage: Int = 0

    override fun getTitleRes(): Int = R.string.label_dialog_remove_account_failed

    fun execute(onResult: (Boolean) -> Unit) {
        // The overlay is put up with the message first; the base start then finds it shown.
        val purpose = callback
        // With no callback there is no overlay, but the request still runs.
        if (purpose != null) {
            fragment.overlay?.showBlockOverlay(purpose, fragment.isVisible, 0, true, progressMessage)
        }
        // Added before execute, so the result is always caught; any status other than success
        // gives false.
        addCallback(Callback2<Any?> { onResult(status == STATUS_SUCCEEDED) })
        execute()
    }
}
