/*
 * Holds only the nested listener type; CallbackInterceptor hands it each response OkHttp receives.
 */
package app.net

import okhttp3.Response

/**
 * Hooks on an API request besides its outcome callbacks.
 */
interface ApiRequest {

    /** A request callback that also sees each network response as it arrives. */
    interface ApiRequestCallbackListener {
        fun onNetworkResponse(response: Response)
    }
}
