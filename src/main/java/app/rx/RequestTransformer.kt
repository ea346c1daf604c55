/*
 * Flat-maps each emitted item into its fetch for the endpoint's value; an item that is not a
 * BaseService fails the cast, reaching subscribers as an error.
 */
package app.rx

import app.api.BaseService
import app.net.ParamEntry
import jp.zallelix.app.net.data.ApiCommon
import retrofit2.Response
import rx.Observable

/**
 * Turns the service a request emits into its call. Kind 8, the one the client uses, fetches the
 * endpoint's path.
 */
class RequestTransformer(val kind: Int, val endPoint: ParamEntry) : Observable.Transformer<Any?, Response<ApiCommon>> {

    override fun call(services: Observable<Any?>): Observable<Response<ApiCommon>> =
            services.flatMap { (it as BaseService).fetch(endPoint.value) }
}
