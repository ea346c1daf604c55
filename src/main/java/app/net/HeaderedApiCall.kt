/*
 * Creates a BaseService proxy from the client with the given header map and result handler when
 * invoked.
 */
package app.net

import app.api.BaseService
import app.function.ResultCallable

internal class HeaderedApiCall
(private val client: ApiClient, private val baseHeader: MutableMap<String, String>, private val handler: ResultListener<*>?) : ResultCallable<Any> {

    override fun call(): Any {
        return client.create(BaseService::class.java, baseHeader, handler)
    }
}
