/*
 * Requests search suggestions for a keyword through SearchService against AppEnv.suggestBaseUrl,
 * passing the fixed "ja" and "toolbar" arguments.
 */
package app.net

import app.api.SearchService
import app.log.Logger
import android.content.Context
import android.net.Uri
import jp.zallelix.app.application.AppEnv

internal class GoogleSearchController(context: Context) : SimpleXmlApiClient(context) {

    init {
        baseUrl = AppEnv.suggestBaseUrl
    }

    fun search(listener: Logger, keyword: String) {
        // Installed before the request is made, so the call's callback wraps the given listener.
        callback = BaseApiClient.ForwardingCallback<Any?>(listener)
        val service : SearchService = create(SearchService::class.java, null, listener)
        if (baseUrl == null) {
            val uri = Uri.parse(AppEnv.suggestBaseUrl)
            baseUrl = uri.toString()
        }
        request(service.search("ja", "toolbar", keyword))
    }
}
