/*
 * Listener base class that routes every callback to a single onEvent hook, which does nothing
 * unless overridden. onComplete and onSuccess are final, so subclasses can react to them only
 * through onEvent.
 */
package app.net

import jp.zallelix.app.data.ApiNode

open class NoOpResultListener<T : ApiNode>(tag: String?) : ResultListener<T> {

    override fun onError(code: Int, error: Throwable?, body: ApiNode?) = onEvent()

    override fun onFailure(code: Int, error: Throwable?) = onEvent()

    final override fun onComplete() = onEvent()

    override fun onFinish() = onEvent()

    override fun onNext(code: Int, body: T?) = onEvent()

    override fun onEmpty() = onEvent()

    final override fun onSuccess(code: Int, body: T) = onEvent()

    // Called for every callback; does nothing by default.
    open fun onEvent() = Unit

    companion object
}
