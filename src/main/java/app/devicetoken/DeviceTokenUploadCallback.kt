package app.devicetoken

import app.net.NoOpResultListener
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.net.data.ApiCommon

/**
 * デバイストークン送信用のコールバック。
 *
 * 送信成功後、[registrar] をセッションとネットワークのリスナーから外す。
 *
 * @property registrar 送信元の [DeviceTokenRegistrar]
 */
class DeviceTokenUploadCallback(
    val registrar: DeviceTokenRegistrar?
) : NoOpResultListener<ApiCommon>("device_token") {

    /**
     * 送信成功時：[registrar] のリスナー登録を解除する。
     *
     * @param statusCode 応答ステータスコード（未使用）
     * @param result 応答データ（未使用）
     */
    override fun onNext(statusCode: Int, result: ApiCommon?) {
        // Unregistering happens even when registrar is null. Only the removal from the network
        // listeners is guarded by the null check.
        SessionManager.Listeners.unregister(registrar)
        if (registrar != null) {
            // After one upload succeeds, later network changes no longer trigger another upload.
            AppContext.networkListeners.remove(registrar)
        }
    }
}
