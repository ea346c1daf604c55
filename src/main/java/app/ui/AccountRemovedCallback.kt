/*
 * When an account-removal result arrives, clears the owner's result waiter and shows a completion
 * message only if removal succeeded.
 */
package app.ui

import jp.zallelix.app.R
import app.view.Callback2

class AccountRemovedCallback(val owner: MainController) : Callback2<Boolean> {
	override fun onResult(data: Boolean) {
		val removed = data
		val owner = owner
		owner.resultWaiter = null
		if (removed) owner.showMessageRes(R.string.label_dialog_remove_account_completed, 3401, false)
	}
}
