/*
 * The bare @POST takes its whole address from the url argument. The Observable emits the full
 * Response, so callers also see the HTTP status.
 */
package api

import jp.zallelix.app.model.activity.ActivityStats
import jp.zallelix.app.net.data.ApiSimple
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url
import rx.Observable

/**
 * Uploads the activity statistics (JSON body) to the endpoint of the action "activity_stats".
 */
interface StatsApi {
    @POST
    fun sendStats(@Body stats: ActivityStats, @Url url: String?): Observable<Response<ApiSimple>>
}
