/*
 * Builds and sends the app's API requests. Each request method sets the base URL, stores the
 * result listener in handler and installs a callback whose methods route HTTP outcomes to that
 * listener. The companion holds shared state: a flag for the first initial request, a lazily built
 * prefetch thread pool and the common header builder. ResponseCounter and ApiHandlerAdapter gather
 * several responses and then notify a single listener. Because handler is one instance field read
 * when each callback fires, a later request on the same client replaces the listener of an earlier
 * one.
 */
package app.net

import android.content.Context
import android.net.Uri
import app.http.ResponseCallback
import app.ui2.PageType
import app.rx.RequestTransformer
import app.view.FirebaseAnalyticsTracker
import app.view.BehaviorTracker
import app.view.UrlCodec
import com.bluelinelabs.logansquare.LoganSquare
import jp.zallelix.app.application.AntennaApplication
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.application.AppEnv
import jp.zallelix.app.data.ApiNode
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.net.data.AntennaJsonBase
import jp.zallelix.app.net.data.ApiCommon
import jp.zallelix.app.widget.AntennaWidget
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.io.InputStream
import java.util.HashMap
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class ApiClient(context: Context) : DefaultApiClient(context) {

    companion object ClientHelpers {
        @JvmField
        val initialStarted = AtomicBoolean()

        @JvmField
        val pendingDisposable = AtomicReference<rx.Subscription>()

        @JvmField
        val prefetchExecutor = AtomicReference<ThreadPoolExecutor>()

        @JvmStatic
        fun buildHeaders(context: Context, token: String?, antennaSecret: String?, antennaId: String?, timestamp: String?): HashMap<String, String> {
            val headers = HashMap<String, String>()
            if (!antennaSecret.isNullOrEmpty())
                headers["X-Antenna-Secret"] = antennaSecret
            if (!token.isNullOrEmpty())
                headers["X-Token"] = token
            if (!antennaId.isNullOrEmpty())
                headers["X-Antenna-Id"] = antennaId
            if (!timestamp.isNullOrEmpty())
                headers["X-Antenna-Timestamp"] = timestamp
            AppContext.network(context).apply {
                val ua = userAgent
                if (!ua.isNullOrEmpty()) {
                    headers["User-Agent"] = ua
                }
            }
            return headers
        }

        // Emits the callable's result once, then completes, and applies the transformer.
        @JvmStatic
        fun <R> createRequest(callable: java.util.concurrent.Callable<*>, transformer: rx.Observable.Transformer<Any?, R>): rx.Observable<R> =
                { emitter: rx.Emitter<Any?> ->
                    emitter.onNext(callable.call())
                    emitter.onCompleted()
                }.let { rx.Observable.create(it, rx.Emitter.BackpressureMode.NONE).compose(transformer) }

        @JvmStatic
        fun signParams(params: String?, currentTimeMillis: Long) =
                UrlCodec.sha1Hex((params?.takeIf {it.isNotEmpty()} ?.let {it + currentTimeMillis + "<SIGNATURE_SALT>"} ?: "$currentTimeMillis<SIGNATURE_SALT>"))

        @JvmStatic
        fun create(context: Context) = ApiClient(context.applicationContext)

        @JvmStatic
        fun getPrefetchExecutor(): ThreadPoolExecutor {
            prefetchExecutor.get()?.let { return it }
            synchronized(prefetchExecutor) {
                prefetchExecutor.get()?.let { return it }
                val executor = ThreadPoolExecutor(
                        2,
                        if (Runtime.getRuntime().availableProcessors() >= 4) 6 else 4,
                        20L, TimeUnit.SECONDS,
                        // add() puts the task at the head of the queue
                        object : LinkedBlockingDeque<Runnable>() {
                            override fun add(element: Runnable): Boolean {
                                addFirst(element)
                                return true
                            }
                        },
                        object : ThreadFactory {
                            // Counts from 1, so each thread gets a distinct "server-prefetch #n"
                            // name.
                            val threadNumber = AtomicInteger(1)

                            override fun newThread(r: Runnable): Thread {
                                return Thread(r, "server-prefetch #" + threadNumber.andIncrement).apply {
                                    // Daemon threads do not keep the JVM alive.
                                    isDaemon = true
                                }
                            }
                        }
                ).apply {
                    // Core threads also end after 20 idle seconds, so an idle pool holds no
                    // threads.
                    allowCoreThreadTimeOut(true)
                }
                prefetchExecutor.set(executor)
                return executor
            }
        }
    }

    /**
     * Calls populate on each panel, on the page and on each search and favorite value. A null
     * packet or null member is skipped. The request callback calls this after the base onBody.
     */
    fun populatePages(packet: ApiCommon?) {
        packet?.panels?.forEach { it.populate() }
        packet?.page?.populate()
        packet?.searches?.values?.forEach { it.populate() }
        packet?.favorites?.values?.forEach { it.populate() }
    }

    /**
     * Tracks a batch of threshold responses for one listener. completed counts successes and is
     * raised by ApiHandlerAdapter.onNext; pending counts every other outcome. Once their sum
     * reaches threshold, the listener is notified and then finished.
     */
    class ResponseCounter<T: ApiNode>(handler: ResultListener<*>, val threshold: Int) {
        var completed: Int = 0
        var pending: Int = 0
        var pendingEmitter: rx.functions.Action1<ResultListener<T>>? = null

        @Suppress("UNCHECKED_CAST")
        val handler: ResultListener<T> = handler as ResultListener<T>

        /**
         * Only the first action given is kept; later calls raise pending but do not replace it.
         * With threshold 3, one success and then two failures: the first failure stores its action
         * and the sum becomes 2; the second failure makes it 3, so the first failure's action
         * runs, followed by onFinish.
         */
        fun emit(e: rx.functions.Action1<ResultListener<T>>) {
            pendingEmitter?:let {
                pendingEmitter = e
            }
            pending++
            if (completed + pending >= threshold) {
                // The sum only grows, so every emit after the threshold fires the stored action
                // and onFinish again.
                pendingEmitter!!.call(handler)
                handler.onFinish()
            }
        }
    }

    /**
     * Callback for requestUrl: a failure is only logged and a response is closed unread.
     */
    class UrlCallback(val url: String) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            ResponseCallback.log()
        }

        override fun onResponse(call: Call, response: Response) {
            // The response is not used.
            response.close()
        }
    }

    /**
     * The listener that every callback notifies. It is set only through setHandler.
     */
    var handler: ResultListener<in AntennaJsonBase>? = null
        private set

    /**
     * When non-null, this scheduler replaces the superclass I/O scheduler.
     */
    var requestFactory: rx.Scheduler? = null

    override val ioScheduler: rx.Scheduler get() {
        return requestFactory ?: super.ioScheduler
    }

    /**
     * 60 seconds in milliseconds, which is 60000.
     */
    override val defaultTimeout: Int get() = TimeUnit.SECONDS.toMillis(60).toInt()

    /**
     * Maps raw callback events to the owner's listener. A success runs onBody, then chooses
     * onSuccess, onNext or onError; a failure or error with code 401 becomes onEmpty. Subclasses
     * can change only onBody and onErrorBody, because the other entry points are final.
     */
    open class ApiRequestCallback<T : AntennaJsonBase>(val responseClass: Class<T>?,
                                                       val owner: ApiClient,
                                                       endPoint: ParamEntry?,
                                                       key: FirebaseAnalyticsTracker.RequestKind?)
        : ResponseCallback() {
        // This is a timing listener when key and its description of endPoint are both non-null,
        // and the no-op listener otherwise, so the callbacks can call perf without null checks.
        val perf: FirebaseAnalyticsTracker.StateListener = AntennaApplication.getInstance().let { application ->
            key?.describe(endPoint)?.let { FirebaseAnalyticsTracker.ApiTimingListener(application, key, it) } ?: FirebaseAnalyticsTracker.NOOP_LISTENER
        }

        override fun onFailure(code: Int, e: Throwable?) {
            perf.onProgress(code)
            owner.handler?.let {
                // A 401 is reported as empty rather than as a failure, the same rule onErrorBody
                // applies.
                if (code == 401) {
                    it.onEmpty()
                } else {
                    it.onFailure(code, e)
                }
            }
        }

        final override fun onStart() {
            perf.onStop()
            owner.handler?.onComplete()
        }

        open fun onBody(headers: Headers?, packet: T?) {
            // Every successful response counts toward the session total, even when the packet is
            // null.
            SessionManager.instance.totalRequestCount.incrementAndGet()
            val pageUriToUrlMappings = packet?.pageUriToUrlMappings
            if (!pageUriToUrlMappings.isNullOrEmpty()) {
                SessionManager.instance.pageUrls.putAll(pageUriToUrlMappings)
            }
            // Update times older than 30 seconds are moved up to that limit
            val sessionManager = SessionManager.instance
            // For example, with now at 100000 ms the threshold is 70000: an updatedAt of 50000
            // becomes 70000, 80000 stays as it is, and 0 stays 0 because it is never moved.
            val threshold = System.currentTimeMillis() - 30000
            val updatedAt = sessionManager.updatedAt
            if (updatedAt != 0L && updatedAt <= threshold) {
                sessionManager.updatedAt = threshold
            }
        }

        @Suppress("UNCHECKED_CAST")
        final override fun onSuccess(headers: Headers?, code: Int, body: Any?) {
            val response = body as retrofit2.Response<*>?
            perf.onPause()
            val result = response?.body() as AntennaJsonBase?
            onBody(headers, result as T?)
            owner.handler?.let {
                // Maintenance is checked before success, so a maintenance packet goes to onSuccess
                // even when success is also true. A null body goes to onError with a null packet.
                when {
                    result != null && result.maintenance ->
                        it.onSuccess(code, result)
                    result != null && result.success ->
                        it.onNext(code, result)
                    else ->
                        it.onError(code, null, result)
                }
            }
        }

        final override fun onError(code: Int, body: Any?) {
            val response = body as retrofit2.Response<*>?
            perf.onProgress(code)
            // Without a parsed body, the error body is parsed with the response class
            val result: AntennaJsonBase? = run {
                // If reading the body throws, the result is null and the error body is not parsed.
                val parsed = try {
                    response?.body() as AntennaJsonBase?
                } catch (e: Exception) {
                    ResponseCallback.log()
                    return@run null
                }
                if (parsed != null) return@run parsed
                val responseClass = responseClass ?: return@run null
                try {
                    val stream: InputStream? = response?.errorBody()?.byteStream()
                    // LoganSquare parses the JSON error stream into responseClass; any exception
                    // is logged and yields null.
                    LoganSquare.parse(stream, responseClass)
                } catch (e: Exception) {
                    ResponseCallback.log()
                    null
                }
            }
            onErrorBody(code, result)
        }

        open fun onErrorBody(code: Int, packet: AntennaJsonBase?) {
            owner.handler?.let {
                if (code == 401) {
                    it.onEmpty()
                } else {
                    it.onError(code, null, packet)
                }
            }
        }

        final override fun onComplete() {
            // The listener is finished after every completed call.
            owner.handler?.onFinish()
        }
    }

    /**
     * Common GET without extra headers, timed as COMMON_GET; the subscription is discarded.
     */
    fun get2(handler: ResultListener<in ApiCommon>, endPoint: ParamEntry) {
        request(handler, endPoint, null, FirebaseAnalyticsTracker.RequestKind.COMMON_GET)
    }

    /**
     * Stores the listener and installs a callback that also populates pages. It builds headers
     * with the user token, merges the caller's headers and sends a HeaderedApiCall through
     * RequestTransformer. Returns the subscription so the caller can cancel.
     */
    fun request(handler: ResultListener<in ApiCommon>, endPoint: ParamEntry, headers: Map<String, String>?, type: FirebaseAnalyticsTracker.RequestKind): rx.Subscription {
        baseUrl = endPoint.key
        setHandler(handler)
        callback = object : ApiRequestCallback<ApiCommon>(ApiCommon::class.java, this@ApiClient, endPoint, type) {
            override fun onBody(headers: Headers?, base: ApiCommon?) {
                super.onBody(headers, base)
                populatePages(base)
            }
        }
        val amh = buildHeaders(context, AppContext.getPreferences(context).userToken, null, null, null)
        // putAll lets a caller header replace a default header of the same name, such as
        // User-Agent.
        headers?.takeIf { it.isNotEmpty() }?.let {
            amh.putAll(it)
        }

        baseUrl = Uri.parse(AppEnv.apiBaseUrl).toString()
        return request(createRequest(HeaderedApiCall(this@ApiClient, amh, handler), RequestTransformer(8, endPoint)))
    }

    /**
     * Type 1 marks app init: it records init tracking for pageUri and times the call as INITIAL.
     * Other types run untimed.
     */
    fun initialRequest(handler: ResultListener<in AntennaJsonBase>?, type: Int, pageUri: String?, fabAction: AntennaWidget.UpdateReason?, fbToken: String?, endPoint: ParamEntry?, appInstanceKey: PageType?) {
        baseUrl = AppEnv.apiBaseUrl
        if (type == 1) {
            BehaviorTracker.getInstance().trackInit(pageUri)
        }
        setHandler(handler)
        val key = if (type == 1) FirebaseAnalyticsTracker.RequestKind.INITIAL else null
        this.callback = InitialCallback(this@ApiClient, type, pageUri, key)
        val task = InitialRequestTask(this@ApiClient, pageUri, type, fabAction, fbToken, appInstanceKey, endPoint, handler)
        // Only the first initial request runs on its own thread
        if (initialStarted.compareAndSet(false, true)) {
            // The first call returns at once while "api-initial" runs the task. Later calls run
            // the task on the calling thread before returning.
            val thread = Thread(task)
            thread.name = "api-initial"
            thread.start()
        } else {
            task.run()
        }
    }

    /**
     * Sends a GET and ignores the body. A null or empty URL is logged and nothing is sent.
     */
    fun requestUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            ResponseCallback.log()
            return
        }
        var requestUrl: String = url
        // Every "%{ADID}" is replaced with the URL-encoded advertising id from preferences, or
        // with an empty string when that id is missing.
        if (requestUrl.contains("%{ADID}")) {
            val adId = UrlCodec.urlEncode(AppContext.getPreferences(context).prefs.getString("advertising_id", null), false)
            requestUrl = requestUrl.replace("%{ADID}", adId ?: "")
        }
        val timeout = TimeUnit.SECONDS.toMillis(60L).toInt().toLong()
        val network = AppContext.network(AntennaApplication.getInstance())
        // Builds from the shared default client, keeping its settings, but with 60-second read,
        // write and connect timeouts and retry on connection failure.
        val builder = network.mDefaultClient.newBuilder()
        val unit = TimeUnit.MILLISECONDS
        val clientBuilder = builder.readTimeout(timeout, unit).writeTimeout(timeout, unit).connectTimeout(timeout, unit)
                .retryOnConnectionFailure(true)
        val requestBuilder = Request.Builder().get().url(requestUrl)
        // The network must have a user agent here, or !! throws a NullPointerException.
        val userAgent = network.userAgent!!
        val request = requestBuilder.addHeader("User-Agent", userAgent).build()
        clientBuilder.build().newCall(request).enqueue(UrlCallback(requestUrl))
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : AntennaJsonBase> setHandler(handler: ResultListener<in T>?) {
        this.handler = handler as ResultListener<in AntennaJsonBase>
    }
}
