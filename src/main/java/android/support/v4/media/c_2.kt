/*
 * Supplies one shared scheduled executor to a Firebase component factory and holds static helpers:
 * lookups from small 1-based numbers to names and back, small boolean and int mappings, string
 * joining and formatting, a one-handler iterator and an unmodifiable map copy. Only create touches
 * shared state, the lazy executor; every other helper depends on its arguments alone.
 * Number-to-name lookups differ on bad input: c, m and n throw NullPointerException, while o, p, q
 * and r return the text "null".
 */
package android.support.v4.media

import com.google.firebase.components.ComponentContainer as InstanceContainer
import com.google.firebase.components.ComponentFactory
import kotlinx.coroutines.CoroutineExceptionHandler as ExceptionHandler
import java.util.Collections
import java.util.concurrent.Executors
import java.util.ServiceConfigurationError

class c_2 : ComponentFactory<Any?> {
    /**
     * Ignores the container and returns the same executor on every call; the first call builds it,
     * and Kotlin's default lazy is synchronized, so concurrent first calls still share one
     * instance.
     */
    override fun create(container: InstanceContainer?): Any? {
        return shared
    }

    companion object {
        // The served firebase-common has no executor registrar; one shared executor stands in.
        private val shared by lazy { Executors.newScheduledThreadPool(1) }

        @kotlin.jvm.JvmStatic
        fun a(i: Int): Boolean {
            // Rejects 0 with NullPointerException; otherwise true only when i is at least 3, e.g.
            // a(3) checks 2 >= 2 and gives true, while a(2) and any negative i give false.
            if (i == 0) {
                throw java.lang.NullPointerException()
            } else {
                return i - 1 >= 2
            }
        }

        @kotlin.jvm.JvmStatic
        fun b(i: Int): Int {
            // Maps 1, 2, 3, 4 to 1, 0, 3, 2, e.g. b(2) is 0 and b(4) is 2; anything else, 0
            // included, throws NullPointerException.
            if (i == 1) {
                return 1
            } else if (i == 2) {
                return 0
            } else if (i == 3) {
                return 3
            } else if (i == 4) {
                return 2
            } else {
                throw java.lang.NullPointerException()
            }
        }

        @kotlin.jvm.JvmStatic
        fun c(i: Int): String {
            // Covers 1 to 8 only; unlike o, which has the same cases, any other value throws
            // NullPointerException.
            if (i == 1) {
                return "StartNormal"
            } else if (i == 2) {
                return "StartDeepLink"
            } else if (i == 3) {
                return "StartNotification"
            } else if (i == 4) {
                return "StartWidget"
            } else if (i == 5) {
                return "StartDeferredLink"
            } else if (i == 6) {
                return "OpenDeepLink"
            } else if (i == 7) {
                return "OpenNotification"
            } else if (i == 8) {
                return "OpenWidget"
            } else {
                throw java.lang.NullPointerException()
            }
        }

        @kotlin.jvm.JvmStatic
        fun d(i: Int): Boolean {
            // False for 1 to 3, true for 4 and 5, NullPointerException for any other value.
            if (i == 1) {
                return false
            } else if (i == 2) {
                return false
            } else if (i == 3) {
                return false
            } else if (i == 4) {
                return true
            } else if (i == 5) {
                return true
            } else {
                throw java.lang.NullPointerException()
            }
        }

        @kotlin.jvm.JvmStatic
        public fun e(s: String, v: Long): String {
            // Plain concatenation, e.g. e("id=", 5L) gives "id=5".
            return StringBuilder(s).append(v).toString()
        }

        @kotlin.jvm.JvmStatic
        public fun g(s: String, v: Any?): String {
            // A null v is appended as the four characters null.
            return StringBuilder(s).append(v).toString()
        }

        @kotlin.jvm.JvmStatic
        public fun h(s: String?, v: String?): String {
            // Kotlin's nullable plus renders a null receiver or argument as "null", so h(null,
            // "x") gives "nullx" and never throws.
            return s.plus(v)
        }

        @kotlin.jvm.JvmStatic
        public fun i(args: Array<Any?>, n: Int, spec: String, v: String): String {
            // Only the first n entries of args reach the format; copyOf pads with nulls when n
            // exceeds args.size and throws for negative n, and a spec needing more arguments than
            // given throws from String.format.
            return java.lang.String.format(spec, *args.copyOf(n))
        }

        @kotlin.jvm.JvmStatic
        public fun j(a1: String?, a2: String?): StringBuilder {
            // Returns the builder itself so callers can keep appending; null arguments are
            // appended as "null".
            return StringBuilder().append(a1).append(a2)
        }

        @kotlin.jvm.JvmStatic
        public fun k(): Iterator<ExceptionHandler> {
            try {
                // kotlinx's Android pre-handler is internal; it only acts on API 26-27, so a handler
                // that leaves the exception to the thread's own handler stands in.
                val handlers = arrayOf<ExceptionHandler>(ExceptionHandler { _, _ -> })
                // The iterator always yields exactly one handler; its remove throws
                // UnsupportedOperationException because Arrays.asList is fixed-size.
                return java.util.Arrays.asList(*handlers).iterator()
            } catch (e: Throwable) {
                // Any failure surfaces as ServiceConfigurationError, the error ServiceLoader
                // callers expect from provider iteration.
                throw ServiceConfigurationError(e.message, e)
            }
        }

        @kotlin.jvm.JvmStatic
        public fun l(m: java.util.HashMap<*, *>): Map<*, *> {
            // Copying first means later changes to m do not show through the result, and the
            // wrapper rejects writes with UnsupportedOperationException.
            val copy = java.util.HashMap<Any?, Any?>(m)
            return Collections.unmodifiableMap(copy)
        }

        @kotlin.jvm.JvmStatic
        fun m(i: Int): String {
            // Only 1 and 2 are valid; others throw NullPointerException.
            if (i == 1) {
                return "FULL"
            } else if (i == 2) {
                return "FAST"
            } else {
                throw java.lang.NullPointerException()
            }
        }

        @kotlin.jvm.JvmStatic
        fun n(i: Int): String {
            // Valid for 1 to 3; anything else throws NullPointerException.
            if (i == 1) {
                return "SEAMLESS_ROTATE"
            } else if (i == 2) {
                return "SEAMLESS_FULLSCREEN"
            } else if (i == 3) {
                return "POPUP"
            } else {
                throw java.lang.NullPointerException()
            }
        }

        @kotlin.jvm.JvmStatic
        fun o(i: Int): String {
            // Same cases as c in upper snake case; values outside 1 to 8 reach the last branch,
            // where Kotlin's null.toString() yields the string "null" instead of throwing.
            if (i == 1) {
                return "START_NORMAL"
            } else if (i == 2) {
                return "START_DEEP_LINK"
            } else if (i == 3) {
                return "START_NOTIFICATION"
            } else if (i == 4) {
                return "START_WIDGET"
            } else if (i == 5) {
                return "START_DEFERRED_LINK"
            } else if (i == 6) {
                return "OPEN_DEEP_LINK"
            } else if (i == 7) {
                return "OPEN_NOTIFICATION"
            } else if (i == 8) {
                return "OPEN_WIDGET"
            } else {
                return null.toString()
            }
        }

        @kotlin.jvm.JvmStatic
        fun p(i: Int): String {
            // Values outside 1 to 5 likewise return "null".
            if (i == 1) {
                return "ATTEMPT_MIGRATION"
            } else if (i == 2) {
                return "NOT_GENERATED"
            } else if (i == 3) {
                return "UNREGISTERED"
            } else if (i == 4) {
                return "REGISTERED"
            } else if (i == 5) {
                return "REGISTER_ERROR"
            } else {
                return null.toString()
            }
        }

        @kotlin.jvm.JvmStatic
        fun q(i: Int): String {
            // Anything but 1 or 2 returns "null".
            if (i == 1) {
                return "OK"
            } else if (i == 2) {
                return "BAD_CONFIG"
            } else {
                return null.toString()
            }
        }

        @kotlin.jvm.JvmStatic
        fun r(i: Int): String {
            // Valid for 1 to 5; others return "null".
            if (i == 1) {
                return "NONE"
            } else if (i == 2) {
                return "EXECUTING"
            } else if (i == 3) {
                return "SUCCESS"
            } else if (i == 4) {
                return "CANCELED"
            } else if (i == 5) {
                return "ERROR"
            } else {
                return null.toString()
            }
        }

        @kotlin.jvm.JvmStatic
        fun s(s: String?): Int {
            // A null name throws before any match; matching is exact and case-sensitive, so "full"
            // fails.
            val name = (s ?: throw NullPointerException("Name is null"))
            if (name == "FULL") {
                return 1
            } else if (name == "FAST") {
                return 2
            }
            // This inverts m, e.g. s(m(2)) is 2; unknown names throw IllegalArgumentException
            // naming the enum.
            throw kotlin.IllegalArgumentException("No enum constant jp.zallelix.app.data.UIModel.InitializeMode.".plus(name))
        }

        @kotlin.jvm.JvmStatic
        fun t(s: String?): Int {
            val name = (s ?: throw NullPointerException("Name is null"))
            // Maps L, M, Q, H to 1 to 4 in that order, e.g. t("Q") is 3; null and unknown names
            // are handled as in s.
            if (name == "L") {
                return 1
            } else if (name == "M") {
                return 2
            } else if (name == "Q") {
                return 3
            } else if (name == "H") {
                return 4
            }
            throw kotlin.IllegalArgumentException("No enum constant com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.".plus(name))
        }

        @kotlin.jvm.JvmStatic
        fun u(s: String?): Int {
            val name = (s ?: throw NullPointerException("Name is null"))
            // START_APP is 1 and RELOAD is 2; any other name, lower-case forms included, throws
            // IllegalArgumentException.
            if (name == "START_APP") {
                return 1
            } else if (name == "RELOAD") {
                return 2
            }
            throw kotlin.IllegalArgumentException("No enum constant jp.zallelix.app.widget.WidgetController.FeedAction.".plus(name))
        }
    }
}
