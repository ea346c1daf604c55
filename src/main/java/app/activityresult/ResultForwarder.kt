package app.activityresult

import android.content.Intent
import app.ui.CallbackWrapper
import dispatch.ResultDispatcher
import login.LoginResultCallback

/**
 * [ResultDispatcher.ResultListener] の実装。
 *
 * 外部クラス [owner] とコールバック [launcher] を保持し、
 * 結果コードとインテントを [HintScreen.handleResult] にそのまま委譲する。
 */
class ResultForwarder(
    val owner: HintScreen,
    callback: LoginResultCallback
) : ResultDispatcher.ResultListener {

    /**
     * Stored as the CallbackWrapper type, so the LoginResultCallback argument must be usable as a
     * CallbackWrapper.
     */
    val launcher: CallbackWrapper = callback

    /**
     * @param resultCode [ResultDispatcher] から転送された結果コード
     * @param data [ResultDispatcher] から転送されたインテント
     */
    override fun onResult(resultCode: Int, data: Intent?) {
        // The callback is passed on unchanged, so handleResult gets the same LoginResultCallback
        // this forwarder was built with.
        owner.handleResult(resultCode, data, launcher)
    }
}
