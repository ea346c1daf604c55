package app.devicetoken

import android.content.Context
import app.net.ApiClient
import app.net.ParamEntry
import app.view.FirebaseAnalyticsTracker
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.NodeAction
import jp.zallelix.app.data.SessionManager
import app.log.Logger

/**
 * デバイストークンの登録・アップロードを管理するクラス。
 *
 * SessionListener と NetworkListener 双方のコールバック経由で以下のタイミングで送信を試みる:
 * - セッションの準備が完了した時（[onSessionReady]）
 * - ネットワークが接続された時（[onNetworkChanged]）
 *
 * トークン未取得時は [run] で取得を行う。
 *
 * @property context トークン読み取り用の [Context]
 */
class DeviceTokenRegistrar(
    val context: Context
) : Runnable, SessionManager.SessionListener, AppContext.NetworkMonitor.NetworkListener {

    /** デバイストークンをキャッシュするフィールド。 */
    @Volatile
    private var deviceToken: String? = null

    /**
     * セッション準備完了コールバック。
     *
     * セッションがレディになったタイミングで現在のトークンを送信する。
     *
     * @param model 準備完了した [SessionManager]
     */
    override fun onSessionReady(model: SessionManager) {
        // Errors are logged and not rethrown, so a failed upload does not break the session
        // callback.
        try {
            uploadToken(model, deviceToken)
        } catch (e: Exception) {
            Logger.logError()
        }
    }

    /**
     * デバイストークンをサーバにアップロード。
     *
     * 1. [SessionManager.getAction] の `device_token` アクションを参照
     * 2. アクションの URI から [ParamEntry] を生成
     * 3. ParamEntry に `%{device_token}` をバインド
     * 4. [ApiClient] に委譲して送信
     *
     * @param model セッションマネージャ
     * @param token 送信する device token
     */
    fun uploadToken(model: SessionManager, token: String?) {
        // Without a device_token action or a parsable URI the upload stops after logging, and no
        // request is sent.
        val nAction: NodeAction? = model.getAction("device_token")
        if (nAction == null) {
            Logger.logError()
            return
        }
        val uri = nAction.uri
        val param: ParamEntry? = AppContext.createParamEntry(uri)
        if (param == null) {
            Logger.logError()
            return
        }
        // The token may be null here and is bound as given.
        param.addParam("%{device_token}", token)
        ApiClient.create(context).request(
            DeviceTokenUploadCallback(this),
            param,
            null,
            FirebaseAnalyticsTracker.RequestKind.COMMON_GET
        )
    }

    /**
     * ネットワーク利用可能コールバック。
     *
     * 接続中でなければ何もしない。token が未取得なら自身を再登録し、
     * 取得済みならセッションリスナーを解除して処理を投入する。
     *
     * @param network ネットワークマネージャ
     */
    override fun onNetworkChanged(network: AppContext.NetworkMonitor) {
        if (!network.isConnected()) return
        // With no token cached yet, run re-registers this object and reads the token first.
        if (deviceToken == null) {
            run()
            return
        }
        // Registering again as session listener sends the token once the session is ready (at
        // once when it already is).
        SessionManager.Listeners.unregister(this)
        AppContext.post { SessionManager.Listeners.register(this) }
    }

    /**
     * トークンを設定し、自身をリスナーとして登録する。
     *
     * @param token 設定するデバイストークン
     */
    fun setDeviceToken(token: String?) {
        deviceToken = token
        // Every call registers this object again, including calls with a null token.
        AppContext.networkListeners.add(this)
    }

    /**
     * 1. 自身をネットワークリスナーに登録し直す
     * 2. トークンが未取得なら読み取りを行い、取得結果をキャッシュする
     * 3. 後続の処理を投入する
     */
    override fun run() {
        val t = AppContext.networkListeners
        // Removing before adding keeps exactly one entry for this object in the network listeners.
        t.remove(this)
        t.add(this)
        try {
            if (deviceToken == null) {
                AppContext.readDeviceToken(context)
                // The token is filled in by the background runner, so the session listener is
                // registered only after it has been stored.
                AppContext.BackgroundRunner.execute { value ->
                    deviceToken = value
                    AppContext.post { SessionManager.Listeners.register(this@DeviceTokenRegistrar) }
                }
            } else {
                AppContext.post { SessionManager.Listeners.register(this) }
            }
        } catch (e: Exception) {
            Logger.logError()
        }
    }
}
