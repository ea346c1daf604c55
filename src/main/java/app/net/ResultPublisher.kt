/*
 * Fans the first result of a request out to listeners. Each callback wraps its arguments in a
 * ResultEvent and publishes it once, posting dispatch for every current subscriber and keeping the
 * event for late subscribers. Publication and subscription swap the subscriber array and the
 * pending event under the object's lock. Each event calls its result callback and then onFinish.
 */
package app.net

import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.ApiNode

open class ResultPublisher<T : ApiNode> @JvmOverloads constructor(listener: ResultListener<in T>? = null) : ResultListener<T> {

    @Volatile protected var pendingEvent: ResultEvent<T>? = null

    private val none = arrayOf<ResultListener<in T>>()
    /**
     * Grown by copying on each subscribe, duplicates included; replaced with the empty array when
     * an event is published.
     */
    protected var subscribers: Array<ResultListener<in T>> =
        if (listener != null) arrayOf(listener) else none

    final override fun onError(code: Int, error: Throwable?, body: ApiNode?) {
        publish(FailureEvent(code, error, body))
    }

    final override fun onFailure(code: Int, error: Throwable?) {
        publish(ErrorEvent(code, error))
    }

    final override fun onComplete() {
        publish(CompleteEvent())
    }

    /**
     * Publishes nothing; onFinish reaches listeners only as the second step of each event's
     * dispatch.
     */
    override fun onFinish() {
    }

    override fun onNext(code: Int, body: T?) {
        publish(DataEvent(code, body))
    }

    final override fun onEmpty() {
        publish(FinishEvent())
    }

    final override fun onSuccess(code: Int, body: T) {
        publish(SuccessEvent(code, body))
    }

    fun subscribe(listener: ResultListener<in T>?) {
        if (listener == null) return
        val current: ResultEvent<T>
        synchronized(this) {
            // With no event yet, the listener is only stored. With one, the event is replayed to
            // the listener through AppContext.post, outside the lock.
            current = pendingEvent ?: run {
                subscribers = subscribers + listener
                return
            }
        }
        AppContext.post(Runnable { current?.dispatchTo(listener) })
    }

    /**
     * Example: after onSuccess(200, b), the subscribers get onSuccess(200, b) and then onFinish on
     * the posted runnable. A later onError is dropped, and a later subscribe receives the same
     * success.
     */
    fun publish(event: ResultEvent<T>) {
        val targets: Array<ResultListener<in T>>
        synchronized(this) {
            if (pendingEvent != null) return  // only the first event is published
            targets = subscribers
            subscribers = none
            pendingEvent = event
        }
        // With no subscribers, the event is still kept for later subscribe calls.
        if (targets.isEmpty()) return
        AppContext.postOnMain(Runnable {
            for (target in targets) {
                event.dispatchTo(target)
            }
        })
    }

    open class CompletionPublisher<T : ApiNode>(listener: ResultListener<in T>?) :
            ResultPublisher<T>(listener),
            ResultListener.OnCompleteListener {

        /**
         * Forwards onDone only before any event is published, and only to subscribers that
         * implement OnCompleteListener; the subscriber list is left unchanged.
         */
        final override fun onDone() {
            val targets: Array<ResultListener<in T>>
            synchronized(this) {
                if (pendingEvent != null) return
                targets = subscribers
            }
            for (target in targets) {
                (target as? ResultListener.OnCompleteListener)?.onDone()
            }
        }
    }

    private class ErrorEvent<T : ApiNode>(private val code: Int, private val error: Throwable?) : ResultEvent<T> {
        override fun dispatchTo(listener: ResultListener<in T>?) {
            listener?.onFailure(code, error)
            listener?.onFinish()
        }
    }

    private class SuccessEvent<T : ApiNode>(private val code: Int, private val body: T) : ResultEvent<T> {
        override fun dispatchTo(listener: ResultListener<in T>?) {
            listener?.onSuccess(code, body)
            listener?.onFinish()
        }
    }

    private class CompleteEvent<T : ApiNode> : ResultEvent<T> {
        override fun dispatchTo(listener: ResultListener<in T>?) {
            listener?.onComplete()
            listener?.onFinish()
        }
    }

    private class FinishEvent<T : ApiNode> : ResultEvent<T> {
        override fun dispatchTo(listener: ResultListener<in T>?) {
            listener?.onEmpty()
            listener?.onFinish()
        }
    }

    private class DataEvent<T : ApiNode>(private val code: Int, private val body: T?) : ResultEvent<T> {
        override fun dispatchTo(listener: ResultListener<in T>?) {
            listener?.onNext(code, body)
            listener?.onFinish()
        }
    }

    interface ResultEvent<T : ApiNode> {
        fun dispatchTo(dest: ResultListener<in T>?)
    }
}
