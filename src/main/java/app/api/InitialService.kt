/*
 * fetchInitial builds the address from four path segments, each escaped by Retrofit; initialWith
 * takes a whole or relative URL instead.
 */
package app.api

import jp.zallelix.app.net.data.ApiInitial
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url
import rx.Observable

/**
 * The initial call: `<app>/<platform>/<version>/<endpoint>` under the API base URL, or a URL given
 * by the caller.
 */
interface InitialService {
    @GET("{app}/{platform}/{version}/{endpoint}")
    fun fetchInitial(@Path("app") app: String, @Path("platform") platform: String,
                     @Path("version") version: String, @Path("endpoint") endpoint: String): Observable<Response<ApiInitial>>

    /**
     * A relative url resolves against the base URL; the result type is the same ApiInitial.
     */
    @GET
    fun initialWith(@Url url: String?): Observable<Response<ApiInitial>>
}
