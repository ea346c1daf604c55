/*
 * Routes each outcome of the splash screen's initial API call to its SplashFragment owner, as a
 * dialog or as progress in the splash sequence. In onNext and onError, a force_update flag in the
 * response takes precedence and shows the update dialog instead of anything else. Otherwise onNext
 * prefetches a page for the sequence fragment's tab, stops the splash animation, and marks the API
 * as done so the cover can appear. The failure, success, complete and empty paths each show their
 * own dialog with a distinct request code.
 */
package app.ui

import app.net.ResultListener
import app.ui2.PageType
import jp.zallelix.app.R
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.ApiNode
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.net.data.AntennaJsonBase
import jp.zallelix.app.net.data.ApiInitial

class ApiCallbackHandler(val owner: SplashFragment) : ResultListener<AntennaJsonBase>, ResultListener.OnCompleteListener {
	override fun onFailure(code: Int, e: Throwable?) {
		owner.showMessage(owner.getErrorMessage(null, e, R.string.label_dialog_nw_error, 0), 1001, true, true)
	}

	override fun onNext(code: Int, data: AntennaJsonBase?) {
		val initial = data as ApiInitial?
		var consumed = false
		val owner = owner
		if (initial != null && initial.force_update) {
			owner.showMessageRes(R.string.label_dialog_force_update, 1003, true)
			consumed = true
		}

		if (!consumed) {
			val binding = owner.sequence
			if (binding != null) {
				// Only states 1 to 3 go on. A missing sequence, or a state of 0 or of 4 and above,
				// leaves the call with no effect after the update check.
				if (binding.state >= 1 && binding.state < 4) {
					val source = binding.fragment
					var name: String? = null
					// The search, notification and my page tabs have a page prefetched so it is
					// ready when the splash closes.
					when (source.pageType) {

						PageType.SEARCH -> name = "my_search"

						PageType.NOTIFICATION -> name = "my_notifications"

						PageType.MY_PAGE -> name = "my_menu"

						else -> {}
					}
					if (name != null) {
						val appData = SessionManager.instance
						// A missing action, or an action without a URI, skips only the prefetch.
						// The animation removal and the cover step still run.
						val action = appData.getAction(name)
						if (action != null) {
							val uri = action.uri
							if (uri != null) {
								appData.prefetchPage(uri)
							}
						}

					}
					val runnable = source.animationRunnable
					if (runnable != null) source.binding?.root?.removeCallbacks(runnable)
					// apiDone must be set before tryShowCover, which relies on it.
					binding.apiDone = true
					binding.tryShowCover()
				}
			}
		}
	}

	override fun onSuccess(code: Int, data: AntennaJsonBase) {
		// The payload is cast to ApiInitial, and a null message is shown as empty text.
		val message = (data as ApiInitial).message
		owner.showMessage(message.orEmpty(), 2110, true, true)
	}


	override fun onComplete() {
		owner.showMessageRes(R.string.label_dialog_nw_error, 1002, true)
	}

	override fun onFinish() {}

	override fun onEmpty() {
		owner.showSelectDialog(owner.getResources().getString(R.string.label_dialog_splash_401), R.string.label_dialog_api_positive, R.string.label_dialog_help_login, 1004)
	}

	override fun onDone() {
		// Removing the animation callback is posted to run on the main thread rather than done
		// inline.
		AppContext.postOnMain(object : Runnable {
			override fun run() {
				val runnable = owner.animationRunnable
				if (runnable != null) {
					owner.binding?.root?.removeCallbacks(runnable)
				}
			}
		})
	}

	override fun onError(code: Int, e: Throwable?, data: ApiNode?) {
		val initial = data as ApiInitial?
		var consumed = false
		val owner = owner
		if (initial != null && initial.force_update) {
			owner.showMessageRes(R.string.label_dialog_force_update, 1003, true)
			consumed = true
		}

		if (!consumed) {
			val text = owner.getErrorMessage(initial, e, R.string.label_dialog_nw_error, 0)
			owner.showMessage(text, 1001, true, true)
		}
	}
}
