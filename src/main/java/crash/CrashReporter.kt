/*
 * Puts a logging step in front of the default uncaught exception handler. attach saves the handler
 * it finds and installs a lambda that logs the error with the thread name and package, then passes
 * the error on. detach puts the saved handler back.
 */
package crash

import android.app.Application
import android.util.Log

/**
 * Logs an uncaught exception before it reaches the handler that was in place (the crash reporting
 * SDK's, then the system's), for as long as the application is attached.
 */
object CrashReporter {
    private var previous: Thread.UncaughtExceptionHandler? = null

    @JvmStatic
    fun attach(app: Application) {
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        previous = handler
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            Log.e("CrashReporter", "Uncaught exception in ${thread.name} (${app.packageName})", error)
            // When no handler was set before, the error is only logged.
            handler?.uncaughtException(thread, error)
        }
    }

    @JvmStatic
    fun detach() {
        Thread.setDefaultUncaughtExceptionHandler(previous)
        previous = null
    }
}
