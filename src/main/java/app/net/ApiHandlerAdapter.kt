/*
 * Lets several ApiCommon requests report through one shared ResponseCounter. Each outcome other
 * than success is counted and deferred through emit, while a success counts as completed. When the
 * counts reach the threshold, the counter's listener receives one result and onFinish.
 */
package app.net

import jp.zallelix.app.data.ApiNode
import jp.zallelix.app.net.data.ApiCommon

class ApiHandlerAdapter(counter: ApiClient.ResponseCounter<ApiCommon>) : ResultListener<ApiCommon> {

    val counter: ApiClient.ResponseCounter<ApiCommon> = counter

    override fun onError(code: Int, e: Throwable?, packet: ApiNode?) {
        counter.emit(rx.functions.Action1 {
            it.onError(code, e, packet)
        })
    }

    override fun onFailure(code: Int, e: Throwable?) {
        counter.emit(rx.functions.Action1 {
            it.onFailure(code, e)
        })
    }

    override fun onComplete() {
        counter.emit(rx.functions.Action1 {
            it.onComplete()
        })
    }

    /**
     * Finish events from individual requests are dropped; the counter calls onFinish on its
     * listener once the threshold is reached.
     */
    override fun onFinish() {

    }

    override fun onNext(code: Int, packet: ApiCommon?) {
        // A success counts as completed and is passed on directly once all responses are in
        if (++counter.completed + counter.pending >= counter.threshold) {
            // With threshold 2, a failure and then a success: pending becomes 1, then completed
            // becomes 1, the sum reaches 2, so the success is delivered and the stored failure
            // action never runs.
            val handler = counter.handler
            handler.onNext(code, packet)
            handler.onFinish()
        }
    }

    override fun onEmpty() {
        counter.emit(rx.functions.Action1 {
            it.onEmpty()
        })
    }

    override fun onSuccess(code: Int, responseBody: ApiCommon) {
        counter.emit(rx.functions.Action1 {
            it.onSuccess(code, responseBody)
        })
    }
}
