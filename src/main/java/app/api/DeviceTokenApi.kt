/*
 * Retrofit fills each placeholder from its argument and escapes the first three. path is marked
 * encoded, so it is inserted as given and its slash stays a separator.
 */
package app.api

import jp.zallelix.app.net.data.ApiSimple
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import rx.Observable

/**
 * Registers the device token: `<app>/<platform>/<version>/<path>` under the API base URL; the path
 * ("silent_device_token/<token>") comes encoded already.
 */
interface DeviceTokenApi {
    @GET("{app}/{platform}/{version}/{path}")
    fun register(@Path("app") app: String, @Path("platform") platform: String,
                 @Path("version") version: String, @Path(value = "path", encoded = true) path: String): Observable<Response<ApiSimple>>
}
