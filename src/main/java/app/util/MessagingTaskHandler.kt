/*
 * Serves several task and callback interfaces from one object, where kind and the untyped target
 * decide each method's behavior. then turns a Firebase Messaging registration response bundle into
 * a token string, or throws an IOException carrying the reason. execute either resets the
 * uploader's metrics or prunes a pending event store; BitmapLoadTask uses kind 1 for the prune.
 * apply2 either fetches an endpoint or invokes the target as a function, and the other callbacks
 * forward to the target.
 */
package app.util

import android.os.Bundle
import android.util.Log
import app.net.ApiClient
import app.net.ParamEntry
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.h0_2
import com.google.firebase.messaging.l0_2
import app.function.Transformer
import guard.Guard
import java.io.IOException
import kotlin.jvm.functions.Function1
import storage.PendingEventStore
import streams.AsyncSource
import tasks.CompletionListener
import tasks.SuccessListener
import tasks.TaskContinuation
import tasks.TaskHandle

class MessagingTaskHandler(
    val kind: Int,
    val target: Any,
) : Guard.Section, BreadcrumbSource, SuccessListener<Any?>, TaskContinuation<Any?, Any?>, CompletionListener<Any?>, Transformer {
    /**
     * The task's result is ignored; only null is passed on.
     */
    override fun onComplete(task: TaskHandle<Any?>) {
        val source = target as l0_2.a_2
        source.b.d(null)
    }

    @Suppress("ktlint:standard:fun-return-spacing")
    @Throws(IOException::class)
    override fun then(task: TaskHandle<Any?>): Any? {
        // A task with no result bundle is reported the same way as an unreachable service.
        val bundle = task.result() as Bundle?
        if (bundle == null) throw IOException("SERVICE_NOT_AVAILABLE")
        // The keys are tried in order: registration_id, then unregistered, then error.
        var reg = bundle.getString("registration_id")
        reg =
            if (reg != null) {
                reg
            } else {
                val unregistered = bundle.getString("unregistered")
                if (unregistered != null) {
                    unregistered
                } else {
                    val error = bundle.getString("error")
                    // "RST" becomes INSTANCE_ID_RESET; any other non-null error string is thrown
                    // as its own message.
                    if ("RST" == error) {
                        throw IOException("INSTANCE_ID_RESET")
                    }
                    if (error != null) {
                        throw IOException(error)
                    }
                    // A bundle with none of the three keys is logged with a stack trace and
                    // reported as service unavailable.
                    Log.w(
                        "FirebaseMessaging",
                        "Unexpected response: $bundle",
                        Throwable(),
                    )
                    throw IOException("SERVICE_NOT_AVAILABLE")
                }
            }

        return reg
    }

    override fun execute(): Any? {
        val server = target
        when (kind) {
            // Kind 0 resets metrics; any other kind prunes the store and returns the prune result.
            0 -> {
                val repo = server as EventUploader
                repo.metricsStore.reset()
                return null
            }
            else -> return (server as PendingEventStore).prune()
        }
    }

    override fun onSuccess(value: Any?) {
        val (messaging, source) = (this.target as FirebaseMessaging to value as h0_2)
        // g is read while holding source's monitor, and h(0L) runs only when all three checks
        // pass.
        if (messaging.f() &&
            source.h.a() != null &&
            !synchronized(source) {
                source.g
            }
        ) {
            source.h(0L)
        }
    }

    override fun registerBreadcrumbHandler(handler: BreadcrumbHandler) {
        AnalyticsDeferredProxy.c(target as AnalyticsDeferredProxy, handler)
    }

    override fun apply2(listener: Any?): Any? {
        val item = target
        when (kind) {
            // Kind 8 fetches the entry's path; other kinds call the target with the argument, and
            // the cast fails if the result isn't an AsyncSource.
            8 -> {
                val endPoint = item as ParamEntry
                return (listener as ApiClient).fetch(endPoint.path)
            }
            else -> return (item as Function1<Any?, Any?>).invoke(listener) as AsyncSource
        }
    }

}
