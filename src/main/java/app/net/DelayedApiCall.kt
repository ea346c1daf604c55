/*
 * Creates a service proxy from an ApiClient on call and reads url differently per mode. Mode 0
 * treats it as a ready header map for BaseService; any other mode treats it as a path, builds
 * headers for it and creates DataService. Both branches set the client's timeout first.
 */
package app.net

import app.api.BaseService
import app.api.DataService
import app.function.ResultCallable
import java.io.Serializable
import java.util.concurrent.TimeUnit

internal class DelayedApiCall(private val client: ApiClient, private val url: Serializable?, private val mode: Int) : ResultCallable<Any> {

    override fun call(): Any {
        return when (mode) {
            0 -> {
                // A url that is not a Map throws ClassCastException here.
                val baseHeader = url as MutableMap<String, String>
                val timeoutMillis: Int = if (client.timeout > 0) client.timeoutMillis else TimeUnit.SECONDS.toMillis(180).toInt()
                client.apply { timeout = timeoutMillis }.create(BaseService::class.java, baseHeader, null)
            }
            else -> {
                val path = url as String
                val headers = ApiClient.buildHeaders(client.context, path, null, null, null)
                val timeoutMillis: Int = if (client.timeout > 0) client.timeoutMillis else TimeUnit.SECONDS.toMillis(180).toInt()
                client.apply { timeout = timeoutMillis }.create(DataService::class.java, headers, null)
            }
        }
    }
}
