package app.net

import app.api.SearchService
import app.log.Logger
import android.content.Context
import android.net.Uri

/**
 * Base URL is set at creation so that create() has a host before search runs.
 */
internal class GoogleSearchController(context: Context) : SimpleXmlApiClient2(context) {

    init {
        baseUrl = "https://www.google.com/"
    }

    fun search(listener: Logger, keyword: String) {
        // The callback is replaced on each search, so only the latest listener receives results.
        callback = BaseApiClient.ForwardingCallback(listener)
        val service : SearchService = create(SearchService::class.java, null, listener)
        // Resets the host if something cleared it after init.
        if (baseUrl == null) {
            val uri = Uri.parse("https://www.google.com/")
            baseUrl = uri.toString()
        }
        // Sends a fixed language and client value, with the keyword as the query.
        request(service.search("ja", "toolbar", keyword))
    }
}
