/*
 * Base listener that turns a network request's callbacks into one onResult(success, cancelled)
 * call for a ManagedFragment. The ResultListener callbacks record the outcome in state,
 * responseBody and error, and some show an error or server message, or restart into home, right
 * away. onFinish then clears the block overlay that showOverlay may have put up. It maps state to
 * success and cancelled, and either delivers at once or hands off to a RetryTask. Error text comes
 * from mFragment.getErrorMessage or a fixed string, and is shown with showMessage unless the
 * fragment can go back.
 */
package app.fragment

import app.action.HomeMoveAction
import app.log.Logger
import app.net.ResultListener
import app.view.PageViewLogger.AppEventLogger
import jp.zallelix.app.R
import jp.zallelix.app.activity.HomeActivity
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.ApiNode
import jp.zallelix.app.net.data.AntennaJsonBase

abstract class NetworkCallback<T : ApiNode>(val mFragment: ManagedFragment) :
    ResultListener<T> {
    /**
     * 0 while pending, 1 after data arrived, 2 after an error,
     * 3 once handled by a server message or an app restart.
     */
    var state: Int = 0
    /**
     * Set by onNext with data, or by onError with the raw error body; finishWithError hands it to
     * getErrorMessage when it is an AntennaJsonBase.
     */
    @JvmField
    var responseBody: T? = null
    var error: Throwable? = null

    /**
     * True only between a showOverlay call with a non-null type and onFinish; it tells onFinish to
     * dismiss the overlay.
     */
    var pendingRetry = false

    @JvmField
    var errorCode: Int = 0

    /**
     * When above 0, replaces the generic network-error string in onComplete; finishWithError
     * passes it, together with errorCode, to getErrorMessage.
     */
    var errorMsgId: Int = 0

    /**
     * Passed through to showBlockOverlay as its last argument.
     */
    var transition: Int = 0

    /**
     * Message types given to showMessage: finishWithError uses successCode and onComplete uses
     * failCode.
     */
    var successCode: Int = 2001
    var failCode: Int = 2002

    abstract fun onResult(
        success: Boolean,
        cancelled: Boolean,
    )

    /** Provides an explicit error code to use for display. Resets errorMsgId to 0. */
    fun setErrorCode(errorCode: Int) {
        this.errorCode = errorCode
        this.errorMsgId = 0
    }

    /** Shows a blocking overlay while the network request is in-flight. */
    fun showOverlay(overlayType: ManagedFragment.Purpose?) {
        // A null type shows nothing, so pendingRetry stays false and onFinish dismisses nothing.
        if (overlayType != null) {
            pendingRetry = true
            mFragment.overlay?.showBlockOverlay(
                overlayType,
                mFragment.isVisible,
                300,
                false,
                transition,
            )
        }
    }

    // ---- ResultListener callbacks below ----

    override fun onComplete() {
        // Marks the request failed and shows the errorMsgId string, or the generic network-error
        // string when no positive id is set.
        state = 2
        val msgId = if (errorMsgId > 0) errorMsgId else R.string.label_dialog_nw_error
        showError(failCode, mFragment.ensureContext.getString(msgId))
    }

    override fun onError(
        code: Int,
        error: Throwable?,
        rawBody: ApiNode?,
    ) {
        // Keeps the raw error body so finishWithError can read a server message from it; the cast
        // is unchecked.
        @Suppress("UNCHECKED_CAST")
        responseBody = rawBody as T?
        this.error = error
        finishWithError()
    }

    override fun onFailure(
        code: Int,
        error: Throwable?,
    ) {
        this.error = error
        finishWithError()
    }

    override fun onFinish() {
        val f = mFragment

        // Clear any pending overlay we showed during the request
        if (pendingRetry) {
            pendingRetry = false
            ManagedFragment.dismissOverlayOf(f)
        }

        // Determine the final state and result
        if (state == 0) {
            f.fragmentName
            Logger.debug()
            // A request that finishes without any callback having set a state counts as failed.
            state = 2
        }

        val success: Boolean
        val cancelled: Boolean

        // Example: state 1 with canGoBack() false gives success true and cancelled false. State 3
        // (message already shown or restart begun) always gives success false and cancelled true.
        when (state) {
            1 -> {
                success = true
                cancelled = f.canGoBack()
            }
            2 -> {
                success = false
                cancelled = f.canGoBack()
            }
            else -> {
                success = false
                cancelled = true
            }
        }

        // Decide whether to deliver the result now or defer it
        var skip = true
        // If a dialog can be shown, cancelled passes through unchanged. If not, an uncancelled
        // result is deferred when canShowDialog(true) allows it. Otherwise the result is delivered
        // now with cancelled forced to true.
        if (!f.canShowDialog(false)) {
            if (!cancelled && f.canShowDialog(true)) {
                val delayed = RetryTask(success)
                // Whichever comes first, the fragment resuming or the 2000 ms delay, triggers
                // retry, and retry removes the other trigger.
                delayed.host.addFragmentListener(delayed)
                AppContext.postDelayed(delayed, 2000L)
                return
            }
        } else {
            skip = cancelled
        }

        onResult(success, skip)
    }

    /** Delivers a deferred result once the fragment resumes or the delay elapses. */
    inner class RetryTask(
        val success: Boolean,
    ) : ManagedFragment.FragmentListenerAdapter(),
        Runnable {
        /**
         * Guards retry so that onResult runs once even if both onResumed and run fire.
         */
        var released: Boolean = false

        @JvmField
        val host: ManagedFragment = this@NetworkCallback.mFragment

        override fun onResumed(fragment: ManagedFragment) {
            retry()
        }

        fun retry() {
            if (released) return
            released = true
            host.removeFragmentListener(this)
            AppContext.cancel(this)
            // At delivery time, cancelled is true when the fragment still cannot show a dialog.
            val defer = !host.canShowDialog(false)
            onResult(success, defer)
        }

        override fun run() {
            retry()
        }
    }

    override fun onNext(
        code: Int,
        body: T?,
    ) {
        // Only records the data; the result goes out later in onFinish.
        state = 1
        responseBody = body
    }

    override fun onEmpty() {
        val f = mFragment
        // When the fragment cannot show a dialog, no restart happens and the request is treated as
        // an error.
        if (!f.canShowDialog(false)) {
            // Discard — can't show UI
            f.fragmentName
            Logger.debug()
            finishWithError()
            return
        }
        state = 3
        AppEventLogger.logEvent(null, "app_restart_app")
        val activity = f.getHostActivity() as? HomeActivity
        if (activity != null) {
            val active = activity.resumed
            // The arguments depend on whether the activity is currently resumed.
            activity.endSession(!active, true, active)
        }
        HomeMoveAction(f, false).execute(null)
    }

    override fun onSuccess(
        code: Int,
        responseBody: T,
    ) {
        // Only an AntennaJsonBase body with a non-empty message is shown, with type 2110 and state
        // 3. Anything else, including a body of another type, takes the error path.
        val json = responseBody as? AntennaJsonBase
        val msg = json?.message
        val f = mFragment
        if (msg.isNullOrEmpty()) {
            f.fragmentName
            Logger.debug()
            finishWithError()
        } else {
            state = 3
            f.showMessage(msg, 2110, true, true)
        }
    }

    /**
     * Shared error path for onError, onFailure, onEmpty and onSuccess: sets state 2 and shows the
     * message that getErrorMessage builds from the body, error, errorCode and errorMsgId.
     */
    fun finishWithError() {
        state = 2
        val resolvedMsg =
            mFragment.getErrorMessage(responseBody as? AntennaJsonBase, error, errorCode, errorMsgId)
        showError(successCode, resolvedMsg)
    }

    open fun showError(
        type: Int,
        message: String,
    ) {
        val f = mFragment
        // When the fragment can go back, the error is only logged and not shown; subclasses may
        // override showError.
        if (f.canGoBack()) {
            f.fragmentName
            Logger.debug()
            return
        }
        f.showMessage(message, type, true, true)
    }
}
