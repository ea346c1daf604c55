/*
 * Forwards onFailure and onFinish to the empty hooks onError and onComplete, which subclasses
 * override instead.
 */
package app.http

import app.log.Logger

/**
 * API response callback in the terms of the app's request callbacks: an HTTP error answer comes to
 * [onError] with the response, a thrown failure to onFailure(Int, Throwable?), the end to
 * [onComplete].
 */
open class ResponseCallback : Logger() {

    override fun onFailure(status: Int, response: Any?) {
        // The status becomes the code and the response object the body, unchanged.
        onError(status, response)
    }

    open fun onError(code: Int, body: Any?) {
    }

    override fun onFinish() {
        onComplete()
    }

    open fun onComplete() {
    }

    companion object {
        fun log() = Logger.logError()
    }
}
