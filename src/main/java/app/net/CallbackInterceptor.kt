/*
 * Passes each network response to the listener, then returns it unchanged; as a network
 * interceptor it also sees redirect hops.
 */
package app.net

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Hands each network response to the request's listener.
 */
class CallbackInterceptor(val listener: ApiRequest.ApiRequestCallbackListener) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        listener.onNetworkResponse(response)
        return response
    }
}
