/*
 * The bare @POST takes its whole address from url. JvmSuppressWildcards keeps the list type free
 * of wildcards, which Retrofit rejects.
 */
package app.api

import jp.zallelix.app.data.BehaviorEvent
import jp.zallelix.app.net.data.ApiSimple
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url
import rx.Observable

/**
 * Sends a batch of behaviour events (JSON body) to the endpoint from the initial data; the client
 * builds it with a 180 s timeout.
 */
interface DataService {
    @POST
    fun send(@Body events: List<@JvmSuppressWildcards BehaviorEvent>, @Url url: String?): Observable<Response<ApiSimple>>
}
