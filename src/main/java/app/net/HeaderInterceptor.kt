/*
 * Adds every header from the map whose value is non-null to each outgoing request, then sends the
 * rebuilt request on down the chain.
 */
package app.net

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(val headers: Map<String, String?>) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()

        for ((key, value) in headers) {
            value?.let {
                // OkHttp's addHeader appends, so a header the request already carries stays
                // alongside this one.
                builder.addHeader(key, it)
            }
        }

        return chain.proceed(builder.build())
    }
}
