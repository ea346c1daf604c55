/*
 * Gathers the process-wide singletons in one object. Main-thread work goes through one Handler and
 * background work through a daemon cached pool, with subscribe joining the two. register must run
 * first, since applicationContext, foreground and isBlocked depend on it. Preferences, the network
 * monitor and the metrics are created lazily with double-checked locking and then shared, and
 * NetworkMonitor.setup hooks the system's default-network callback so that networkListeners are
 * told of changes. The rest are stateless helpers for app URIs, action URL templates, screen size
 * and memory-based cache sizes.
 */
package jp.zallelix.app.application

import android.app.Activity
import android.app.Application
import android.app.KeyguardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import app.net.ParamEntry
import okhttp3.OkHttpClient
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.regex.Pattern

/**
 * The process-wide hub: main-thread and background posting, the shared preferences, the network
 * state with the shared HTTP client, URL helpers and screen metrics.
 */
object AppContext {

    // --- threads ---

    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /**
     * The cached pool makes threads on demand and reuses idle ones; as daemon threads they do not
     * keep the JVM from exiting.
     */
    private val background: ExecutorService = Executors.newCachedThreadPool { r ->
        Thread(r, "app-background").apply { isDaemon = true }
    }

    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /** Queues the task on the main thread. */
    @JvmStatic
    fun post(task: Runnable) {
        handler.post(task)
    }

    @JvmStatic
    fun postDelayed(task: Runnable, delayMillis: Long) {
        // delayMillis counts from now on the main looper's clock; cancel can take the task off
        // again by identity.
        handler.postDelayed(task, delayMillis)
    }

    /** Runs the task at once when called on the main thread, else queues it there. */
    @JvmStatic
    fun postOnMain(task: Runnable) {
        // Running inline keeps the task in order with the caller's own main-thread work; from
        // other threads it runs later.
        if (isMainThread()) task.run() else handler.post(task)
    }

    /** Takes a task posted with [post] or [postDelayed] off the queue. */
    @JvmStatic
    fun cancel(task: Runnable) {
        // Removes every pending posting of this same instance; a task that is already running is
        // not stopped, and runInBackground tasks are not affected.
        handler.removeCallbacks(task)
    }

    @JvmStatic
    fun runInBackground(task: Runnable): Future<*> = background.submit(task)

    /** Runs [work] on a background thread and hands its result to [onResult] on the main thread. */
    @JvmStatic
    fun <T> subscribe(work: () -> T, onResult: (T) -> Unit = {}): Future<*> =
        background.submit {
            // If work throws, onResult is never called and the exception is kept in the returned
            // Future.
            val result = work()
            // The result crosses to the main thread through post, so onResult may touch views.
            post { onResult(result) }
        }

    /** A posted task that can be called off: once cancelled it is removed and never runs. */
    class ScheduledTask(@JvmField val runnable: Runnable) : Runnable, app.task.Cancellable {
        @Volatile
        var cancelled = false
            private set

        override fun cancel() {
            cancelled = true
            // Removing this instance only helps when the wrapper itself was posted; the flag also
            // stops a run that was already taken off the queue or posted another way.
            handler.removeCallbacks(this)
        }

        override fun run() {
            if (!cancelled) runnable.run()
        }
    }

    // --- application ---

    @JvmStatic
    lateinit var applicationContext: Context
        private set

    /**
     * Counts started minus stopped activities, so moving between activities, where the next one
     * starts before the previous one stops, never drops the count to zero.
     */
    private val startedActivities = AtomicInteger()

    /** True while one of the app's activities is started. */
    @JvmStatic
    val foreground: Boolean
        get() = startedActivities.get() > 0

    /** Counts for the ids that screens hand out to their instances. */
    @JvmField
    val instanceIdCounter = AtomicLong()

    /**
     * Attaches the hub to the application: keeps its context and follows which activities are
     * started, for [foreground].
     */
    @JvmStatic
    fun register(app: Application) {
        // The application context is kept rather than the Application, so the process-long
        // reference pins no activity.
        applicationContext = app.applicationContext
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                startedActivities.incrementAndGet()
            }

            override fun onActivityStopped(activity: Activity) {
                startedActivities.decrementAndGet()
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /** True while the app may not put up a prompt: it is in the background or the screen is locked. */
    @JvmStatic
    fun isBlocked(): Boolean {
        // The background check comes before the lock check; a missing KeyguardManager counts as
        // unlocked.
        if (!foreground) return true
        val keyguard = applicationContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
        return keyguard?.isKeyguardLocked == true
    }

    /** Lock screen notifications open through a full-screen intent, which needs the user's grant from Android 14 on. */
    @JvmStatic
    fun isLockScreenAvailable(): Boolean = Build.VERSION.SDK_INT < 34 ||
        (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager).canUseFullScreenIntent()

    /** Views that stay visible above the pages; held weakly. */
    @JvmField
    val anchors = CopyOnWriteArrayList<WeakReference<Any>>()

    @JvmStatic
    fun removeAnchor(anchor: Any) {
        // Removes the given anchor by identity and also sweeps out entries whose object was
        // already collected.
        anchors.removeAll { it.get() == null || it.get() === anchor }
    }

    /** Switches from the developer support menu; they last while the process lives. */
    class Settings {
        @JvmField
        var previewDate: java.util.Date? = null

        @JvmField
        var primaryToggle = false

        @JvmField
        var optionToggle = false

        /** Spreads the widget's refreshes over hours instead of one half-hour interval. */
        @JvmField
        var longWidgetInterval = false
    }

    @JvmStatic
    val settings = Settings()

    @JvmStatic
    fun useLongInterval(): Boolean = settings.longWidgetInterval

    // --- preferences ---

    @Volatile
    private var preferences: AntennaSharedPreferences? = null

    /**
     * Double-checked creation: the volatile read skips the lock once the value is set, and the
     * second check inside the lock keeps two threads from building two instances. Only the first
     * caller's context is used, as its application context.
     */
    @JvmStatic
    fun getPreferences(context: Context): AntennaSharedPreferences =
        preferences ?: synchronized(this) {
            preferences ?: AntennaSharedPreferences(context.applicationContext).also { preferences = it }
        }

    // --- network ---

    @JvmField
    val networkListeners = CopyOnWriteArrayList<NetworkMonitor.NetworkListener>()

    @Volatile
    private var monitor: NetworkMonitor? = null

    @JvmStatic
    fun network(context: Context): NetworkMonitor =
        monitor ?: synchronized(this) {
            // The same lazy creation, so the first caller's application context backs the monitor
            // for the whole process.
            monitor ?: NetworkMonitor(context.applicationContext).also { monitor = it }
        }

    /**
     * The connection state, the shared HTTP client and the user agent the app sends. Listeners in
     * [networkListeners] are told on each change, on the system's callback thread.
     */
    class NetworkMonitor(private val context: Context) {

        interface NetworkListener {
            fun onNetworkChanged(monitor: NetworkMonitor)
        }

        companion object {
            /** Starts following the connection state for the whole process. */
            @JvmStatic
            fun setup(app: Application) {
                // The shared monitor is created or reused even below API 24, where no callback is
                // registered and listeners are never told.
                val monitor = network(app)
                val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return
                if (Build.VERSION.SDK_INT >= 24) {
                    cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                        // Each event just notifies all listeners; the monitor keeps no connection
                        // state, so listeners read isOnline or currentNetwork themselves.
                        override fun onAvailable(network: Network) = monitor.notifyChanged()
                        override fun onLost(network: Network) = monitor.notifyChanged()
                        override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) =
                            monitor.notifyChanged()
                    })
                }
            }
        }

        @JvmField
        val mDefaultClient: OkHttpClient = OkHttpClient()

        @JvmField
        val userAgent: String? = buildUserAgent()

        private fun buildUserAgent(): String? {
            // A failed package lookup leaves out the app part instead of failing construction.
            val version = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: Exception) {
                null
            }
            val system = System.getProperty("http.agent")
            // Example: package p, version v and system agent a give "p/v a". With no version only
            // the system agent is left, and with neither part the value is null rather than an
            // empty string.
            return listOfNotNull(version?.let { "${context.packageName}/$it" }, system)
                .joinToString(" ").ifEmpty { null }
        }

        /**
         * Looked up on every read, so a null manager makes the queries report no network.
         */
        private val connectivity: ConnectivityManager?
            get() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

        /** A network is up, whether or not it reaches the internet. */
        @Suppress("DEPRECATION")
        fun isConnected(): Boolean = connectivity?.activeNetworkInfo?.isConnected == true

        /** The active network reaches the internet. */
        val isOnline: Boolean
            get() {
                val cm = connectivity ?: return false
                // Below API 23 activeNetwork does not exist, so this falls back to plain
                // connectivity.
                if (Build.VERSION.SDK_INT < 23) return isConnected()
                val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
                // The INTERNET capability means the network claims internet access; it does not
                // show that the internet was actually reached.
                return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }

        /** The kind of the active network, read when asked. */
        class CurrentNetwork(private val type: Int?) {
            /**
             * A null type, meaning there is no active network, is never Wi-Fi.
             */
            fun isWifi(): Boolean = type == ConnectivityManager.TYPE_WIFI
        }

        @Suppress("DEPRECATION")
        fun currentNetwork(): CurrentNetwork = CurrentNetwork(connectivity?.activeNetworkInfo?.type)

        fun notifyChanged() {
            // CopyOnWriteArrayList iterates over a snapshot, so listeners may add or remove
            // themselves during the call.
            for (listener in networkListeners) {
                listener.onNetworkChanged(this)
            }
        }

        /** Lets go of idle connections when the system asks the app to trim memory. */
        fun clearMemory() {
            // Closes only idle pooled connections; calls in progress keep theirs.
            mDefaultClient.connectionPool().evictAll()
        }
    }

    // --- urls ---

    /** The scheme of the app's own page URIs. */
    const val appUriPrefix = "app://"

    /** The root menu; as a route target it changes nothing. */
    const val rootUri = "app://menu"

    /** A referrer that is itself a URL, whose query carries the af_dp deep link (others are query strings). */
    @JvmField
    val DEEP_LINK_PATTERN: Pattern = Pattern.compile("^[A-Za-z][A-Za-z0-9+.-]*://")

    /** A web page address, as a webview or browser move may push it onto a route. */
    @JvmField
    val keywordPattern: Pattern = Pattern.compile("^https?://\\S+$")

    /**
     * The app URI a link stands for: an app:// URI as it is, or the af_dp deep link that a web link
     * carries; with [allowWeb] a web link without one is kept as it is.
     */
    @JvmStatic
    fun resolveUrl(url: String?, allowWeb: Boolean): String? {
        if (url.isNullOrEmpty()) return null
        if (url.startsWith("app://")) return url
        val uri = Uri.parse(url)
        val scheme = uri.scheme ?: return null
        if (scheme != "http" && scheme != "https") return null
        // An af_dp value that is not an app URI is ignored, so the web link falls to the allowWeb
        // rule.
        uri.getQueryParameter("af_dp")?.takeIf { it.startsWith("app://") }?.let { return it }
        return if (allowWeb) url else null
    }

    /** Drops the fragment and a trailing slash, so one page has one key. */
    @JvmStatic
    fun normalizeUrl(url: String): String {
        var s = url.substringBefore('#')
        if (s.endsWith('/') && !s.endsWith("://")) s = s.dropLast(1)
        return s
    }

    /** A deep-linked page's referrer: the link it came by, in its one-key form. */
    @JvmStatic
    fun mobilizeUri(uri: String): String = normalizeUrl(uri)

    /**
     * Splits an action URL into its host part (key) and the path and query template that holds the
     * %{...} placeholders (value).
     */
    @JvmStatic
    fun createParamEntry(url: String?): ParamEntry? {
        if (url.isNullOrEmpty()) return null
        val start = url.indexOf("://")
        if (start <= 0) return null
        val slash = url.indexOf('/', start + 3)
        return if (slash < 0) ParamEntry("$url/", "")
        else ParamEntry(url.substring(0, slash + 1), url.substring(slash + 1))
    }

    // --- screen ---

    enum class ScreenSize { SMALL, NORMAL, LARGE, XLARGE }

    @JvmStatic
    fun screenSize(): ScreenSize =
        when (applicationContext.resources.configuration.screenLayout and
                android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) {
            android.content.res.Configuration.SCREENLAYOUT_SIZE_SMALL -> ScreenSize.SMALL
            android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE -> ScreenSize.LARGE
            android.content.res.Configuration.SCREENLAYOUT_SIZE_XLARGE -> ScreenSize.XLARGE
            else -> ScreenSize.NORMAL
        }

    @JvmStatic
    fun displayMetrics(context: Context): DisplayMetrics = context.resources.displayMetrics

    /** The bitmap pool size in screens: four before Android O, one from O on (as Glide's default). */
    class Memory(private val ratio: Float) {
        fun ratio(): Float = ratio
    }

    /** Sets up Firebase for [context], so the device token can be read. */
    @JvmStatic
    fun readDeviceToken(context: Context) {
        com.google.firebase.FirebaseApp.initializeApp(context)
    }

    /** Reads the push device token and hands it, or null when it cannot be had, to the callback. */
    object BackgroundRunner {
        @JvmStatic
        fun execute(callback: (String?) -> Unit) {
            com.google.firebase.messaging.FirebaseMessaging.getInstance().token
                .addOnCompleteListener { callback(if (it.isSuccessful) it.result else null) }
        }
    }

    @JvmStatic
    fun memory(): Memory = Memory(if (android.os.Build.VERSION.SDK_INT >= 26) 1f else 4f)

    /** Whether the device was found fast enough for the heavier start-up work; null until checked. */
    @JvmStatic
    @Volatile
    var fastDevice: Boolean? = null

    @Volatile
    private var metrics: Metrics? = null

    /**
     * The same double-checked creation as getPreferences. The first context's resources fix the
     * density and the dimensions for the process, so later density changes are not picked up.
     */
    @JvmStatic
    fun metrics(context: Context): Metrics =
        metrics ?: synchronized(this) {
            metrics ?: Metrics(context.applicationContext).also { metrics = it }
        }

    /**
     * Screen density and the dimension set built from resources. Layout dimensions are kept in dp
     * ([scaledDimension]), component dimensions in pixels ([scaledComponentDimension]).
     */
    class Metrics(context: Context) {
        @JvmField
        val density: Float = context.resources.displayMetrics.density

        @JvmField
        val screenWidth: Int = context.resources.displayMetrics.widthPixels

        /** The base scale the dimensions are built with; resources already vary by screen. */
        @JvmField
        val scale: Float = 1f

        /**
         * Pixels to dp at a scale: 48 px at density 3 and scale 1 gives 16.
         */
        fun scaledDimension(px: Float, scale: Float): Float = px * scale / density

        /**
         * Stays in pixels: 48 px at scale 1.5 gives 72.
         */
        fun scaledComponentDimension(px: Float, scale: Float): Float = px * scale

        /** [dp] in whole pixels at [scale]. */
        fun toPixels(dp: Float, scale: Float): Int = (dp * density * scale).toInt()

        /**
         * Truncates like toPixels: 1.3 dp at density 2 and scale 1 gives 2 px, not 3.
         */
        fun toPixelsDouble(dp: Double, scale: Int): Int = (dp * density * scale).toInt()

        /** The scale of the panel layout being built; 0 while none is. */
        @JvmField
        var layoutScale: Float = 0f

        /**
         * scaledDensity includes the user's font size setting, so text grows with it while dp
         * dimensions do not. Example for scaledFontSize: fontDensity 3, ratio 1.5 and scale 1 give
         * 63 px.
         */
        private val fontDensity: Float = context.resources.displayMetrics.scaledDensity

        /** A text size in pixels: [ratio] times the 14sp body text, at [scale]. */
        fun scaledFontSize(ratio: Float, scale: Float): Float = 14f * fontDensity * ratio * scale

        /** The dimension set built from resources at [scale]. */
        @JvmField
        val dimens = app.style.DimensConstants(context.resources, this, scale)

        /** The text size of the header's text buttons, in pixels. */
        @JvmField
        val defaultTextSize: Float = context.resources.getDimension(jp.zallelix.app.R.dimen.clips_header_edit_font)
    }

    @Volatile
    private var theme: Theme? = null

    /** (Re)reads the theme colours from the resources of [context]. */
    @JvmStatic
    fun initialize(context: Context) {
        // Replaces the cached theme, for example after a configuration change, so later theme()
        // calls see the new colours.
        theme = Theme(context.applicationContext)
    }

    /**
     * Builds the theme on first use when initialize was not called; after that the cached theme is
     * returned whatever context is passed.
     */
    @JvmStatic
    fun theme(context: Context): Theme = theme ?: Theme(context.applicationContext).also { theme = it }

    /**
     * Channel tab colours: [activeColor] for the selected tab's label once settled, [inactiveColor]
     * for the label a drag moves away from or towards, [defaultColor] for the other labels.
     */
    class Theme(context: Context) {
        @JvmField
        val activeColor: Int = androidx.core.content.ContextCompat.getColor(context, jp.zallelix.app.R.color.ch_tab_active)

        @JvmField
        val inactiveColor: Int = androidx.core.content.ContextCompat.getColor(context, jp.zallelix.app.R.color.default_white)

        @JvmField
        val defaultColor: Int = androidx.core.content.ContextCompat.getColor(context, jp.zallelix.app.R.color.default_black)

        /** The app's text face: the system one, as the app ships no font of its own. */
        @JvmField
        val typeface: android.graphics.Typeface = android.graphics.Typeface.DEFAULT
    }

    /** Panel preloaders that are alive, held weakly so a dropped list frees its own. */
    class PreloadRegistry {
        /**
         * A set view of a WeakHashMap, so an entry disappears once its preloader is otherwise
         * unreachable; such a map is not thread-safe, hence the lock in register.
         */
        private val preloaders = java.util.Collections.newSetFromMap(java.util.WeakHashMap<Any, Boolean>())

        fun register(preloader: Any) {
            synchronized(preloaders) { preloaders.add(preloader) }
        }

        companion object {
            private val shared = PreloadRegistry()

            @JvmStatic
            fun getInstance(): PreloadRegistry = shared
        }
    }

    // --- caches ---

    class CacheConfig(private val maxEntries: Int) {
        /**
         * As getCacheConfig derives it: a 192 MB heap gives 192 / 8 = 24 entries, a 512 MB heap is
         * capped to 32, and a 16 MB heap is raised to 4.
         */
        fun getMaxEntries(): Int = maxEntries
    }

    /** Page states kept in memory: one per 8 MB the process may use, between 4 and 32. */
    @JvmStatic
    fun getCacheConfig(): CacheConfig =
        CacheConfig((Runtime.getRuntime().maxMemory() / (8L shl 20)).toInt().coerceIn(4, 32))
}
