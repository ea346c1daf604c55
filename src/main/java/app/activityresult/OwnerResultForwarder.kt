package app.activityresult

import android.content.Intent
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager

/**
 * [CallbackManagerImpl.Callback] の実装。
 *
 * 外部クラス [owner] をキャプチャする。コールバックを持たないため
 * [LoginManager.onActivityResult] に null を渡して呼び出す。
 */
class OwnerResultForwarder(
    val owner: LoginManager
) : CallbackManagerImpl.Callback {

    /**
     * @param resultCode 結果コードはそのまま [LoginManager.onActivityResult] に渡される
     * @param data インテントデータ
     */
    override fun onActivityResult(resultCode: Int, data: Intent?): Boolean {
        // With no callback to give, the login manager always gets null for the third argument and
        // must accept that.
        return owner.onActivityResult(resultCode, data, null)
    }
}
