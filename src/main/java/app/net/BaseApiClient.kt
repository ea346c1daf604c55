/*
 * Builds Retrofit service proxies over the app's shared OkHttp client and runs their RxJava
 * requests, reporting each outcome to a Logger-typed callback. create copies the shared client,
 * applies the timeout and the optional header, logging and network-response interceptors, and
 * binds a new Retrofit instance to baseUrl, so baseUrl must be set first. request starts the call
 * on ioScheduler, delivers on the main thread or on the thread that ran it depending on
 * shareResults, and maps the outcome to success, failure, network-unavailable or error, each
 * followed by onFinish. Callback, headers and timeout are mutable and shared by all calls.
 */
package app.net

import android.content.Context
import app.log.Logger
import java.net.SocketException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import jp.zallelix.app.application.AppContext
import okhttp3.Headers
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import rx.Observable
import rx.Observer
import rx.Scheduler
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.observables.SyncOnSubscribe
import rx.schedulers.Schedulers

abstract class BaseApiClient(val context: Context) {

    /**
     * Holds the interceptor for the last non-empty header map; while null, create adds no header
     * interceptor.
     */
    var headerInterceptor: HeaderInterceptor? = null

    /**
     * Target of every request's outcome events; while null those events are dropped.
     */
    var callback: Logger? = null

    /**
     * Must be set before create, whose baseUrl!! throws when it is null.
     */
    var baseUrl: String? = null

    /**
     * Timeout value for requests in milliseconds; 0 or less uses [defaultTimeout].
     */
    var timeout: Int = 0

    /**
     * When true, create adds an interceptor logging headers and full bodies of requests and
     * responses.
     */
    var loggingEnabled: Boolean = false

    /**
     * True delivers results on the Android main thread; false delivers them on the thread that ran
     * the request.
     */
    var shareResults: Boolean = true

    open val ioScheduler: Scheduler
        get() = Schedulers.io()

    abstract fun converterFactory(): Converter.Factory

    /**
     * Default timeout value for requests in milliseconds.
     */
    open val defaultTimeout: Int
        get() = TimeUnit.SECONDS.toMillis(60).toInt()

    /**
     * E.g. timeout 15000 gives 15000, while 0 or -1 gives defaultTimeout, 60000 unless overridden.
     */
    val timeoutMillis: Int
        get() {
            // Copied to a local so that both the check and the return use the same read.
            val timeout = timeout
            return if (timeout > 0) timeout else defaultTimeout
        }

    /**
     * Returns a proxy of interface c; callback decides only whether a network-response interceptor
     * is added, and null headers or callback are allowed.
     */
    fun <T> create(c: Class<T>, headers: Map<String, String>?, callback: Any?): T {
        val timeout = timeoutMillis

        // An empty or null map leaves any interceptor from an earlier create call in place, so old
        // headers keep being sent.
        if (headers != null) {
            if (!headers.isEmpty()) {
                headerInterceptor = HeaderInterceptor(headers)
            }
        }

        // Builds on the shared client, so its connection pool and settings are reused, with only
        // the timeouts overridden.
        val httpClient = AppContext.network(context).mDefaultClient.newBuilder()
        // Each timeout bounds one phase, not the whole call, so a slow but steady transfer can run
        // longer overall.
        httpClient.readTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
        httpClient.writeTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
        httpClient.connectTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
        // The same millisecond value is used for the read, write and connect phases.
        httpClient.retryOnConnectionFailure(true)

        // As an application interceptor it runs once per call, before OkHttp's retries and
        // redirects.
        headerInterceptor?.let {
            httpClient.interceptors().add(it)
        }

        if (loggingEnabled) {
            // Added after the header interceptor, so it runs later in the chain and logs the
            // request that interceptor passed on.
            HttpLoggingInterceptor().let {
                it.setLevel(HttpLoggingInterceptor.Level.BODY)
                httpClient.interceptors().add(it)
            }
        }

        // Registered as a network interceptor, so it sees each network hop rather than only the
        // final application-level response.
        if (callback is ApiRequest.ApiRequestCallbackListener)
            callback.let {
                httpClient.networkInterceptors().add(CallbackInterceptor(it))
            }

        // A new Retrofit instance per create; the RxJava call adapter lets service methods return
        // Observable.
        return Retrofit.Builder()
                .baseUrl(baseUrl!!)
                .addConverterFactory(converterFactory())
                .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create())
                .client(httpClient.build())
                .build()
                .create(c)
    }

    /**
     * Passes each event to delegate, turning Retrofit Response objects into their bodies for
     * success and failure.
     */
    class ForwardingCallback<T>(val delegate: Logger) : Logger() {

        override fun onNetworkUnavailable() {
            delegate.onNetworkUnavailable()
        }

        override fun onSuccess(headers: Headers?, code: Int, response: Any?) {
            // Unwraps the Retrofit Response so that the delegate receives only the body.
            delegate.onSuccess(headers, code, (response as Response<*>?)?.body())
        }

        override fun onFailure(status: Int, response: Any?) {
            // response must be a Retrofit Response or null, else the cast throws; for a non-2xx
            // Response, body() is null, so the delegate receives null.
            delegate.onFailure(status, (response as Response<*>?)?.body())
        }

        override fun onError(status: Int, error: Throwable?) {
            delegate.onError(status, error)
        }

        override fun onFinish() {
            delegate.onFinish()
        }
    }

    /**
     * Subscribes to [request] on [ioScheduler] and reports the outcome to [callback].
     */
    fun <T> request(request: Observable<Response<T>>): Subscription {
        // Emits a single null so that flatMap defers the actual request until subscription on
        // ioScheduler.
        return Observable.create(SyncOnSubscribe.createStateless<Void?> { observer ->
            observer.onNext(null)
            observer.onCompleted()
        })
                .flatMap { request }
                .subscribeOn(ioScheduler)
                .observeOn(if (shareResults)
                    AndroidSchedulers.mainThread()
                else
                    Schedulers.trampoline())
                .subscribe(object : Observer<Response<T>> {

                    // Every HTTP status arrives here, because a Response<T> stream wraps non-2xx
                    // answers instead of erroring; onFinish follows via onCompleted.
                    override fun onNext(result: Response<T>) {
                        // Read on every event, so a callback replaced mid-request receives the
                        // later events.
                        val callback = this@BaseApiClient.callback
                        if (callback != null) {
                            // raw() is the OkHttp response giving headers and code; the Retrofit
                            // result itself is passed on, which ForwardingCallback later unwraps.
                            val response = result.raw()

                            // E.g. 204 goes to onSuccess, while 404 or 500 goes to onFailure with
                            // that code.
                            if (response.isSuccessful) {
                                try {
                                    callback.onSuccess(response.headers(), response.code(), result)
                                } catch (e: RuntimeException) {
                                    // Logged and then rethrown, so a failing callback still
                                    // surfaces on the observing thread.
                                    Logger.onCallbackFailed()
                                    throw e
                                }

                            } else {
                                try {
                                    callback.onFailure(response.code(), result)
                                } catch (e: RuntimeException) {
                                    Logger.onCallbackFailed()
                                    throw e
                                }

                            }
                        }
                    }

                    override fun onError(t: Throwable) {
                        // A DNS or socket failure while the device is offline is reported as
                        // network-unavailable instead of as an error.
                        if ((t is UnknownHostException || t is SocketException) && !AppContext.network(context).isConnected()) {
                            val callback = this@BaseApiClient.callback
                            if (callback != null) {
                                try {
                                    callback.onNetworkUnavailable()
                                } catch (e: RuntimeException) {
                                    Logger.onCallbackFailed()
                                    throw e
                                }

                                try {
                                    callback.onFinish()
                                } catch (e: RuntimeException) {
                                    Logger.onCallbackFailed()
                                    throw e
                                }

                            }
                            // Returning keeps the general error path below from reporting the same
                            // failure again.
                            return
                        }

                        // Non-HTTP failures such as timeouts are reported with code 0.
                        var code = 0

                        // E.g. an HttpException for 503 reports 503, while a connected device's
                        // UnknownHostException or a SocketTimeoutException reports 0.
                        if (t is HttpException) {
                            code = t.code()
                        }

                        val callback = this@BaseApiClient.callback
                        if (callback != null) {
                            try {
                                callback.onError(code, t)
                            } catch (e: RuntimeException) {
                                Logger.onCallbackFailed()
                                throw e
                            }

                            try {
                                // onFinish follows onError here because RxJava sends no
                                // onCompleted after an error.
                                callback.onFinish()
                            } catch (e: RuntimeException) {
                                Logger.onCallbackFailed()
                                throw e
                            }

                        }
                    }

                    // After onNext this gives the closing onFinish for both successful and failed
                    // responses.
                    override fun onCompleted() {
                        val callback = this@BaseApiClient.callback
                        if (callback != null) {
                            try {
                                callback.onFinish()
                            } catch (e: RuntimeException) {
                                Logger.onCallbackFailed()
                                throw e
                            }

                        }
                    }
                })
    }
}
