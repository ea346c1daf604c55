/*
 * Sends the app's initial request. It signs the current Unix time with a secret key, builds the
 * headers, adds optional context headers and then calls InitialService. A supplied request entry
 * switches the client's base URL and is tried first. The fixed fetchInitial call is used only when
 * there is no entry or the entry yields no call.
 */
package app.net

import app.api.InitialService
import app.ui2.PageType
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.widget.AntennaWidget

internal class InitialRequestTask(private val client: ApiClient, private val deeplink: String?, private val from: Int, private val widgetSource: AntennaWidget.UpdateReason?, private val notificationId: String?, private val initialMenu: PageType?, private val request: ParamEntry?, private val handler: ResultListener<*>?) : Runnable {

    override fun run() {
        val context = client.context
        val prefs = AppContext.getPreferences(context)
        val initialSecretKey: String? = prefs.prefs.getString("secret_key", "")
        // An empty or missing stored secret_key falls back to the user token.
        val secretKey = if (initialSecretKey.isNullOrEmpty()) prefs.userToken else initialSecretKey
        val unixTime = System.currentTimeMillis() / 1000L
        val signature = ApiClient.signParams(secretKey, unixTime)
        val headers = ApiClient.buildHeaders(context, null, secretKey, signature, unixTime.toString())

        if (deeplink != null) headers["X-Deeplink"] = deeplink
        if (from == 2) headers["X-From"] = "widget"
        if (widgetSource != null) {
            val lower = widgetSource.name.lowercase()
            headers["X-Widget-Updated-By"] = lower
        }
        if (notificationId != null) headers["X-Notification-Id"] = notificationId
        // CHANNEL is left out, so only other initial pages send X-Initial-Menu.
        if (initialMenu != null && initialMenu != PageType.CHANNEL) headers["X-Initial-Menu"] = initialMenu.key

        if (request != null) {
            // Changes the shared client's base URL, and it stays set for the fallback call below
            // as well.
            client.baseUrl = request.key
            val service = client.create(InitialService::class.java, headers, handler)
            val call = service.initialWith(request.value)
            if (call != null) {
                client.request(call)
                return
            }
        }
        val service = client.create(InitialService::class.java, headers, handler)
        client.request(service.fetchInitial("antenna", "android", "8.0.17", "initial"))
    }
}
