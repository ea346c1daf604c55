/*
 * The path is relative to the client's base URL; hl, client and q are appended as escaped query
 * parameters.
 */
package app.api

import jp.zallelix.app.data.xml.NodeSuggest
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

/**
 * Keyword suggestions (XML) from the suggest service.
 */
interface SearchService {
    @GET("complete/search")
    fun search(@Query("hl") hl: String, @Query("client") client: String, @Query("q") q: String): Observable<Response<NodeSuggest>>
}
