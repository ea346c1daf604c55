/*
 * Each call is an Observable of the full Response, so callers see the HTTP status along with the
 * ApiCommon body.
 */
package app.api

import jp.zallelix.app.net.data.ApiCommon
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url
import rx.Observable

/**
 * The generic action call: the URL (or its path under the base URL) comes from the session's action
 * template, the X-Token header from the client.
 */
interface BaseService {
    @GET
    fun fetch(@Url url: String?): Observable<Response<ApiCommon>>

    /** Sends the parameters as a form. */
    @FormUrlEncoded
    @POST
    fun fetchWithParams(@Url url: String?, @FieldMap params: Map<String, @JvmSuppressWildcards String>): Observable<Response<ApiCommon>>
}
