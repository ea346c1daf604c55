/*
 * Carries an error result with its code, throwable and body, and replays it to a listener as
 * onError followed by onFinish; a null listener receives nothing.
 */
package app.net

import app.net.ResultPublisher.ResultEvent
import jp.zallelix.app.data.ApiNode

class FailureEvent<T : ApiNode>(
    private val code: Int,
    private val error: Throwable?,
    private val body: ApiNode?
) : ResultEvent<T> {

    override fun dispatchTo(listener: ResultListener<in T>?) {
        listener?.onError(code, error, body)
        listener?.onFinish()
    }
}
