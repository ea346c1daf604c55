package app.activityresult

import android.content.Intent
import app.ui.CallbackWrapper
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager

/**
 * [CallbackManagerImpl.Callback] の実装。
 *
 * 外部クラス [owner] とコールバック [launcher] を保持し、
 * 結果コードとインテントを [LoginManager.onActivityResult] にそのまま委譲する。
 */
class ResultForwarder(
    val owner: LoginManager,
    callback: CallbackWrapper
) : CallbackManagerImpl.Callback {

    val launcher: CallbackWrapper = callback

    /**
     * @param resultCode [CallbackManagerImpl] から転送された結果コード
     * @param data [CallbackManagerImpl] から転送されたインテント
     */
    override fun onActivityResult(resultCode: Int, data: Intent?): Boolean {
        // The callback is passed on unchanged, so the login manager gets the same callback this
        // forwarder was built with.
        return owner.onActivityResult(resultCode, data, launcher)
    }
}
