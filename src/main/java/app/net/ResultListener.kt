/*
 * Callbacks for the outcome of an API request, typed by body; OnCompleteListener is a separate
 * hook that publishers forward onDone to.
 */
package app.net

import jp.zallelix.app.data.ApiNode

interface ResultListener<T : ApiNode> {
    fun onError(code: Int, error: Throwable?, body: ApiNode?)

    fun onFailure(code: Int, error: Throwable?)

    fun onComplete()

    fun onFinish()

    fun onNext(code: Int, body: T?)

    fun onEmpty()

    fun onSuccess(code: Int, body: T)

    interface OnCompleteListener {
        fun onDone()
    }
}
