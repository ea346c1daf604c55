/*
 * Builds a service proxy from an ApiClient when invoked. Mode 0 creates BaseService with headers
 * built for url; any other mode first fixes the client's timeout and then creates DataService.
 */
package app.net

import app.api.BaseService
import app.api.DataService
import app.function.ResultCallable
import java.util.concurrent.TimeUnit

internal class ApiRequestCall(private val client: ApiClient, private val url: String?, private val mode: Int) : ResultCallable<Any> {

    override fun call(): Any {
        return when (mode) {
            0 -> {
                val headers = ApiClient.buildHeaders(client.context, url, null, null, null)
                client.create(BaseService::class.java, headers, null)
            }
            else -> {
                val headers = ApiClient.buildHeaders(client.context, url, null, null, null)
                // A non-positive client.timeout falls back to 180 s (180000 ms), which is written
                // onto the shared client.
                val timeoutMillis: Int = if (client.timeout > 0) client.timeoutMillis else TimeUnit.SECONDS.toMillis(180).toInt()
                client.apply { timeout = timeoutMillis }.create(DataService::class.java, headers, null)
            }
        }
    }
}
