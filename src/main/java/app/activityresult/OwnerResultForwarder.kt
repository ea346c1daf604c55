package app.activityresult

import android.content.Intent
import dispatch.ResultDispatcher

/**
 * [ResultDispatcher.ResultListener] の実装。
 *
 * 外部クラス [owner] をキャプチャする。コールバックを持たないため
 * [HintScreen.handleResult] に null を渡して呼び出す。
 */
class OwnerResultForwarder(
    val owner: HintScreen
) : ResultDispatcher.ResultListener {

    /**
     * @param resultCode 結果コードはそのまま [HintScreen.handleResult] に渡される
     * @param data インテントデータ
     */
    override fun onResult(resultCode: Int, data: Intent?) {
        // With no callback to give, handleResult always gets null for the third argument and must
        // accept that.
        owner.handleResult(resultCode, data, null)
    }
}
