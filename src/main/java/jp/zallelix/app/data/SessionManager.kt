/*
 * Holds one process-wide session at a time in the companion's instance. The splash path keeps it
 * or swaps in an empty one by age, and onInitial fills it; after that, listeners are told and page
 * lookups and action templates work. Page data comes in three tiers: pageCache, then the initial
 * packet's page maps, then pageUrls for loading anything in neither. Version counters and
 * ChangeCache maps let screens notice changes made on this device and prefer them over older
 * parsed data. updatedAt and lastAccessTime, measured against the tolerances and expiryDuration,
 * decide when the app starts over.
 */
package jp.zallelix.app.data

import android.app.Activity
import android.content.Context
import app.channel.ui.FeedClipHolder
import app.net.ApiClient
import app.net.NoOpResultListener
import app.net.ResultListener
import app.view.Callback2
import jp.zallelix.app.activity.AppRoute
import jp.zallelix.app.activity.HomeActivity
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.model.activity.ActivityStats
import jp.zallelix.app.model.activity.ActivityStatsUploader
import jp.zallelix.app.net.data.ApiCommon
import jp.zallelix.app.net.data.ApiInitial
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * The session that the initial API call opens: the initial packet with its global actions (URL
 * templates with %{...} placeholders), the page-URI-to-API-URL table, the pages loaded so far and
 * the times that decide when the app must start over through the splash.
 */
class SessionManager {

    /**
     * Fields here outlive any one session: replacing instance keeps isLaunched, sessionTimeout and
     * userProperties.
     */
    companion object {
        /** The current session; replaced by a new one when the account is removed. */
        @JvmField
        @Volatile
        var instance = SessionManager()

        /** A session older than this goes back through the splash on launch. */
        @JvmField
        val RESTART_TOLERANCE: Long = TimeUnit.MINUTES.toMillis(30)

        /** A second, stricter check before a saved page history is restored. */
        @JvmField
        val HISTORY_TOLERANCE: Long = TimeUnit.MINUTES.toMillis(5)

        /** Set once the main screen has been shown from a route. */
        @JvmField
        @Volatile
        var isLaunched = false

        /** The server's session timeout in ms, when it sent one. */
        @JvmField
        @Volatile
        var sessionTimeout: Long? = null

        @JvmField
        @Volatile
        var userProperties: Map<String, String?>? = null

        /**
         * Readies the splash for [history]: a session older than [expiration] is dropped, so the
         * splash asks the server for a new one. The caller's startNavigation then shows it.
         */
        @JvmStatic
        fun startSplash(activity: HomeActivity, pageUri: String?, expiration: Long, history: AppRoute?, mode: Int) {
            // Read once so the age test and the swap concern the same session even if instance
            // changes meanwhile.
            val session = instance
            // updatedAt is 0 before the initial packet and after saveState with ending, so such a
            // session is replaced; with expiration 30 min, data 31 min old is replaced as well.
            if (System.currentTimeMillis() - session.updatedAt > expiration) {
                // The fresh session has no initial packet, and the old one's pages, URLs and
                // change caches go with it.
                instance = SessionManager()
            }
            // An explicit history wins; otherwise the page URI, if any, is resolved into a route,
            // and with both absent history becomes null.
            activity.history = history ?: pageUri?.let { AppRoute.resolveUri(it, true, true, null) }
        }

        /**
         * Gives [callback] the followed magazines with an article newer than [state]'s last
         * showing, less those unfollowed since; [post] hands it over through the main thread.
         */
        @JvmStatic
        fun deliverFollowState(state: ReadState, post: Boolean, callback: Callback2<*>) {
            // Counts a magazine only when its time is non-null, later than createdAt and its id is
            // not deleted: createdAt 1000, times {1:1500, 2:800, 3:2000} and deletedIds {3} give
            // 1.
            val count = state.updatedAt.count { (id, at) -> at != null && at.time > state.createdAt && id !in state.deletedIds }
            @Suppress("UNCHECKED_CAST")
            val deliver = Runnable { (callback as Callback2<Any?>).onResult(CountPair(count, count)) }
            // The same count fills both CountPair fields; with post false the callback runs on the
            // caller's thread.
            if (post) AppContext.post(deliver) else deliver.run()
        }
    }

    /** Told when a session has its initial packet. */
    fun interface SessionListener {
        fun onSessionReady(model: SessionManager)
    }

    /**
     * Kept apart from the session objects, so registrations survive when instance is replaced and
     * hear about each new session's packet.
     */
    object Listeners {
        private val listeners = CopyOnWriteArrayList<SessionListener>()

        @JvmStatic
        fun register(listener: SessionListener) {
            // addIfAbsent keeps a listener registered twice from being told twice per packet.
            listeners.addIfAbsent(listener)
            val session = instance
            // A late registrant is told at once, on the caller's thread, so it never misses a
            // session that is already ready; it is told again for later sessions too.
            if (session.isInitialized()) listener.onSessionReady(session)
        }

        @JvmStatic
        fun unregister(listener: SessionListener?) {
            // Removing a listener that was never added, or null, changes nothing.
            listeners.remove(listener)
        }

        internal fun notifyReady(session: SessionManager) {
            // Iterates a snapshot, so a listener may unregister itself during the call; runs on
            // the thread that called onInitial.
            for (listener in listeners) listener.onSessionReady(session)
        }
    }

    /** A badge count: items, and the components they are spread over. */
    class CountPair(@JvmField val itemCount: Int, @JvmField val componentCount: Int)

    /**
     * Set only by onInitial; reading it earlier throws, which is why callers that may come first
     * use isInitialized or apiInitial.
     */
    lateinit var initial: ApiInitial

    fun isInitialized(): Boolean = this::initial.isInitialized

    /** API URL by page URI, from the initial packet and every later response. */
    @JvmField
    val pageUrls = ConcurrentHashMap<String, String>()

    /** Pages loaded after the initial packet, by page URI. */
    @JvmField
    val pageCache = ConcurrentHashMap<String, NodePage>()

    /** When the session data was last brought up to date; 0 until the initial packet. */
    @Volatile
    var updatedAt = 0L

    /**
     * Written only by markActive; needsRestart measures idle time from this, not from updatedAt.
     */
    @Volatile
    private var lastAccessTime = 0L

    @Volatile
    var currentPageType: ActivityStats.PageType? = null
        /**
         * Other classes change it only through updatePageType.
         */
        private set

    @Volatile
    var lastPushShown: Date? = null

    @Volatile
    var lastPopupShown: Date? = null

    @Volatile
    var lastBehaviorShown: Date? = null

    /** Ids of the hints shown in this process, so a hint is not queued twice. */
    val shownHintIds: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The initial packet, or null before it came. */
    val apiInitial: ApiInitial?
        get() = if (isInitialized()) initial else null

    /** The initial packet's channels by id, built on first use by the footer's channel badge. */
    var channelsById: android.util.SparseArray<NodeChannel>? = null

    /** Ids of the channels opened in this session; a new channel not among them marks the footer. */
    val pageHistory: MutableSet<Int> = ConcurrentHashMap.newKeySet()

    /** When the channel list was last shown; null when not yet. */
    @Volatile
    var channelsShownAt: Long? = null

    /** Seconds after which the home tab gets its new mark again; 0 when the server gives none. */
    val newMarkInterval: Double
        get() = apiInitial?.options?.channels?.newMarkInterval ?: 0.0

    /** Ids of the server popups already shown; kept in the preferences so each is offered once. */
    val shownPopupIds: MutableSet<Int> by lazy {
        // Loaded from the preferences on first access only; stored strings that are not integers
        // are skipped.
        ConcurrentHashMap.newKeySet<Int>().apply { storedSet("shown_popup_ids").mapNotNullTo(this) { it.toIntOrNull() } }
    }

    /** Uris of the tutorials already shown; kept in the preferences so each is offered once. */
    val tutorialNames: MutableSet<String> by lazy {
        ConcurrentHashMap.newKeySet<String>().apply { addAll(storedSet("tutorial_names")) }
    }

    /** Records the popup as shown. */
    fun showPopup(context: Context, popupId: Int) {
        shownPopupIds.add(popupId)
        // The whole set is rewritten each time as strings, since SharedPreferences keeps only
        // string sets; apply writes in the background.
        AppContext.getPreferences(context).prefs.edit().putStringSet("shown_popup_ids", shownPopupIds.mapTo(HashSet()) { it.toString() }).apply()
    }

    /** Records the tutorial at [uri] as shown, so it is not offered again; [name] is the tutorial's own name. */
    fun showTutorial(context: Context, uri: String?, name: String?) {
        // The uri is preferred over the name; with both null nothing is recorded or written.
        tutorialNames.add(uri ?: name ?: return)
        // A plain copy is stored rather than the live concurrent set.
        AppContext.getPreferences(context).prefs.edit().putStringSet("tutorial_names", HashSet(tutorialNames)).apply()
    }

    /**
     * A missing key gives an empty set, so both lazy sets start empty on a new install.
     */
    private fun storedSet(key: String): Set<String> =
        AppContext.getPreferences(AppContext.applicationContext).prefs.getStringSet(key, null) ?: emptySet()

    /** Takes the initial packet as this session's data and tells the listeners. */
    fun onInitial(packet: ApiInitial) {
        // Assigned first so the listeners told below already see isInitialized true.
        initial = packet
        // Null URLs are skipped because ConcurrentHashMap rejects null values.
        packet.api_by_page_uri?.forEach { (uri, url) -> if (url != null) pageUrls[uri] = url }
        // Marks the data fresh, so startSplash keeps this session while it is younger than the
        // expiration.
        updatedAt = System.currentTimeMillis()
        markActive()
        // Listeners run on this thread, before the pending stats are sent.
        Listeners.notifyReady(this)
        // The stats waiting since the launch can go now that the session has their endpoint.
        ActivityStatsUploader.instance.get()?.sendPendingStats()
    }

    /** The global action of that name (its uri is the URL template), or null. */
    fun getAction(name: String): NodeAction? =
        if (isInitialized()) initial.global_actions?.firstOrNull { it.field == name } else null

    /** The page for an app URI, from the initial packet or loaded since. */
    fun findPage(uri: String?): NodePage? {
        // A null key would make ConcurrentHashMap throw, so null returns early.
        if (uri == null) return null
        // Pages loaded later win over the initial packet's copies.
        pageCache[uri]?.let { return it }
        if (!isInitialized()) return null
        val packet = initial
        // The packet's maps are tried in a fixed order and the first hit wins, so a URI in both
        // my_menu and preload_pages gives the my_menu page.
        return packet.my_menu?.get(uri) ?: packet.my_search?.get(uri) ?: packet.my_notifications?.get(uri)
            ?: packet.preload_pages?.get(uri)
    }

    /** Page URIs that stand for another page URI (alias -> page URI). */
    val aliases = ConcurrentHashMap<String, String>()

    /**
     * One lookup only: an unknown path gives null, and an alias of an alias is not followed.
     */
    fun resolveAlias(path: String): String? = aliases[path]

    /** The furthest scroll fraction reached on each page topic. */
    val pageCompletion = ConcurrentHashMap<Any, Float>()

    fun addPageCompletion(topic: Any?, fraction: Float) {
        // Keeps the maximum per topic, so 0.4, then 0.7, then 0.5 leaves 0.7; a null topic is not
        // stored but still goes to the uploader.
        if (topic != null) pageCompletion.merge(topic, fraction, ::maxOf)
        ActivityStatsUploader.instance.get()?.addPageCompletion(topic, fraction)
    }

    /** The API URL that serves an app URI; a global action's uri is already its API URL. */
    fun getServerUrl(uri: String?): String? = uri?.let { pageUrls[it] ?: it.takeIf { u -> u.startsWith("http") } }

    /** Every page of the route is loaded or can be loaded from its API URL. */
    fun canResolve(route: AppRoute): Boolean {
        for (i in 0 until route.entryCount()) {
            val entry = route.getEntry(i)
            // Entries without a URI are skipped, so they never block resolving.
            val uri = entry.uri ?: continue
            // Only entries of type 1 are checked; one passes with its own cached page, a session
            // page or an API URL, so any URI starting with http passes.
            if (entry.type == 1 && entry.cachedPage == null && findPage(uri) == null && getServerUrl(uri) == null) {
                return false
            }
        }
        // An empty route resolves.
        return true
    }

    /** The route's pages that came with it are kept, and the session counts as launched. */
    fun applyHistory(route: AppRoute) {
        for (i in 0 until route.entryCount()) {
            val entry = route.getEntry(i)
            val uri = entry.uri ?: continue
            // putIfAbsent keeps a page already loaded in this session over the route's saved copy.
            entry.cachedPage?.let { pageCache.putIfAbsent(uri, it) }
        }
        // Sets the process-wide flag, not one on this session.
        isLaunched = true
        markActive()
    }

    /**
     * Called when the activity stops or the session ends. [keepContent] false drops the loaded
     * pages, [flushHistory] forgets the API URLs learnt after start, [resetNavigation] clears the
     * current page type, and [ending] makes the next launch start over.
     */
    fun saveState(activity: Activity, keepContent: Boolean, flushHistory: Boolean, resetNavigation: Boolean, ending: Boolean) {
        // The stop itself counts as activity, so idle time is measured from now.
        markActive()
        // Unlike invalidatePage and checkLogin, this clear does not move uriVersion.
        if (!keepContent) pageCache.clear()
        // isInitialized guards the read of initial, which would throw before the packet; an
        // uninitialized session keeps pageUrls as it is.
        if (flushHistory && isInitialized()) {
            // Cleared and then refilled from the initial table, so only URLs learnt after start
            // are lost.
            pageUrls.clear()
            initial.api_by_page_uri?.forEach { (uri, url) -> if (url != null) pageUrls[uri] = url }
        }
        if (resetNavigation) currentPageType = null
        // 0 makes needsRestart true and makes startSplash replace this session.
        if (ending) updatedAt = 0L
        ActivityStatsUploader.instance.get()?.saveSession(ending)
    }

    /** How long the session lives without use: the server's timeout, else RESTART_TOLERANCE. */
    val expiryDuration: Long
        get() = sessionTimeout ?: RESTART_TOLERANCE

    fun getLastAccessTime(): Long = lastAccessTime

    fun markActive() {
        // The only writer of lastAccessTime; onInitial, applyHistory and saveState call it.
        lastAccessTime = System.currentTimeMillis()
    }

    /** No initial packet, or unused for longer than [expiryDuration]. */
    fun needsRestart(): Boolean =
        !isInitialized() || updatedAt == 0L || System.currentTimeMillis() - lastAccessTime > expiryDuration

    fun updatePageType(type: ActivityStats.PageType?) {
        currentPageType = type
    }

    /** A web page (in the app or the browser) was entered: web is the current page type. */
    fun onWebPageEntered() = updatePageType(ActivityStats.PageType.web)

    /** A page view: its stats event gives the current page type and counts for the session's stats ([fromCache] is not kept). */
    fun onPageChanged(event: ActivityStats.StatsEvent, fromCache: Boolean) {
        updatePageType(event.pageType)
        // pageViews backs activeRequests, so every page view moves that value.
        pageViews.incrementAndGet()
        ActivityStatsUploader.instance.get()?.countPageView(event)
    }

    /** The followed magazines as last shown: when, and the ids removed since; null until set. */
    class ReadState {
        /**
         * Defaults to 0, at which every dated magazine counts as newer.
         */
        @JvmField var createdAt = 0L
        /**
         * deliverFollowState leaves out the ids found here.
         */
        @JvmField val deletedIds = HashSet<Int>()
        /** The followed magazines by id, with the time of their latest article. */
        @JvmField val updatedAt = HashMap<Int, Date?>()
    }

    /**
     * Replaced whole by each badge load and read back in MagazineFollowBadgeQuery.onFinish.
     */
    @JvmField
    @Volatile
    var readState: ReadState? = null

    /** Unread counts by kind, "push" holding the [CountPair]; only that kind is counted, whatever [kind]. */
    fun fetchNotifications(kind: Int, callback: Callback2<*>) {
        // The answer comes later, through the AppContext.post in countUnreadNotifications, as a
        // one-entry map.
        @Suppress("UNCHECKED_CAST")
        countUnreadNotifications { (callback as Callback2<Any?>).onResult(hashMapOf("push" to it)) }
    }

    /** Content a notification names changed, so lists refresh; a false [changed] does nothing. */
    fun onArticleChanged(ids: app.notification.ContentIdentifiers, changed: Boolean) {
        // Moves uriFlagVersion, the counter that follow and clip changes also move, so the same
        // list refresh follows.
        if (changed) uriFlagCounter.incrementAndGet()
    }

    /** The page option sent as the analytics user property cd3, or null. */
    @JvmField
    val pageOptions = java.util.concurrent.atomic.AtomicReference<String?>()

    /** When the notification list was last opened (written by TimestampTask), or null. */
    fun getNewsLastShown(): Date? {
        val time = AppContext.getPreferences(AppContext.applicationContext).prefs.getLong("news_last_shown", 0L)
        // Any stored value not above 0, including the missing-key default, gives null.
        return if (time > 0L) Date(time) else null
    }

    /** The auto review prompt has not been shown, or the server reset it. */
    fun shouldShowAutoReview(): Boolean =
        AppContext.getPreferences(AppContext.applicationContext).prefs.getLong("last_auto_review_shown", 0L) == 0L

    /**
     * Backs uriVersion; invalidatePage and checkLogin bump it only when a page was actually
     * dropped.
     */
    private val uriCounter = AtomicInteger()

    /** Goes up each time a loaded page is dropped. */
    val uriVersion: Int
        get() = uriCounter.get()

    /** Goes up each time an album changes (added, renamed, an article put in or taken out). */
    @JvmField
    val changeCount = AtomicInteger()

    /**
     * Reads changeCount, so it moves with every album change counted by AlbumTitles.
     */
    val requestCounter: Int
        get() = changeCount.get()

    /** Goes up with each API answer, so a screen can tell whether anything was sent while it was hidden. */
    @JvmField
    val totalRequestCount = AtomicInteger()

    /** Album titles renamed on this device, by album id. */
    inner class AlbumTitles {
        // Local renames by album id; a null title can be held because ChangeCache wraps each
        // value.
        private val titles = ChangeCache<Int, String?>()

        // createdAt is when the caller's data was parsed; a rename at or after that time replaces
        // parsed.
        fun resolveTitle(createdAt: Long, id: Int, parsed: String?): String? = titles.lookup(createdAt, id, parsed)

        fun onAdded() {
            // Adding changes no title, only the change count.
            changeCount.incrementAndGet()
        }

        fun onRenamed(id: Int, title: String?) {
            titles.store(id, title)
            // Every rename also moves changeCount and so requestCounter.
            changeCount.incrementAndGet()
        }
    }

    @JvmField
    val idToUri = AlbumTitles()

    /** Drops a loaded page so the next visit loads it again. */
    fun invalidatePage(uri: String?) {
        // Counts only a real removal, so dropping an uncached or null URI leaves uriVersion
        // unchanged.
        if (uri != null && pageCache.remove(uri) != null) uriCounter.incrementAndGet()
    }

    /** After a sign-in ([changed]) the loaded pages are dropped, so they load again for the account. */
    fun checkLogin(changed: Boolean) {
        // Clears and counts once; with nothing loaded the version stays, and a false changed does
        // nothing.
        if (changed && pageCache.isNotEmpty()) {
            pageCache.clear()
            uriCounter.incrementAndGet()
        }
    }

    /**
     * Values changed on this device, by key, with the time of the change. A change made after the
     * data was parsed wins over the parsed value.
     */
    class ChangeCache<K : Any, V> {
        /**
         * The wrapper lets V be nullable, since ConcurrentHashMap itself rejects null values.
         */
        private class Entry<V>(val value: V, val changedAt: Long)

        /**
         * Entries are overwritten and never removed for the life of the object.
         */
        private val entries = ConcurrentHashMap<K, Entry<V>>()

        fun store(key: K, value: V) {
            /**
             * A later store for the same key replaces both value and time.
             */
            entries[key] = Entry(value, System.currentTimeMillis())
        }

        fun lookup(createdAt: Long, key: K, parsed: V): V {
            val entry = entries[key] ?: return parsed
            // Ties favour the local change: data parsed at 1000 with a change at 1000 or 1200
            // gives the stored value, while data parsed at 1500 after a change at 1200 gives
            // parsed.
            return if (entry.changedAt >= createdAt) entry.value else parsed
        }
    }

    /** Follow states by the URI of their action. */
    private val uriFlags = ChangeCache<String, Boolean>()

    /** The "new" mark of channels, by channel id. */
    @JvmField
    val brandCache = ChangeCache<Int, Boolean>()

    /** Channel visibility, by channel id. */
    @JvmField
    val articleCache = ChangeCache<Int, Boolean>()

    /** Clip counts and states, by the URI of the clip action. */
    @JvmField
    val popupCache = ChangeCache<String, FeedClipHolder.ClipState>()

    fun rememberShown(clipCount: Int, uri: String?, clipped: Boolean) {
        // A null URI records nothing and moves no counter.
        if (uri == null) return
        popupCache.store(uri, FeedClipHolder.ClipState(clipCount, clipped))
        // Both counters move, so follow/clip lists and the clip list each see the change.
        uriFlagCounter.incrementAndGet()
        popupCounter.incrementAndGet()
    }

    private val popupCounter = AtomicInteger()

    /** Goes up each time a clip state is remembered, so the clip list knows to refresh. */
    val popupVersion: Int
        get() = popupCounter.get()

    private val pageViews = AtomicInteger()

    /** How many pages were viewed in this session (a read article is one); the history list refreshes when it changes. */
    val activeRequests: Int
        get() = pageViews.get()

    private val uriFlagCounter = AtomicLong()

    /** Goes up each time a follow or clip state changes, so lists know to refresh. */
    val uriFlagVersion: Long
        get() = uriFlagCounter.get()

    fun onUriChanged(uri: String?, flag: Boolean) {
        if (uri == null) return
        // The flag is stamped with the current time, so only data parsed earlier is overridden.
        uriFlags.store(uri, flag)
        uriFlagCounter.incrementAndGet()
    }

    /** The state last set for [uri] if it was set after [createdAt] (when the data was parsed), else [parsed]. */
    fun getCachedFlag(createdAt: Long, parsed: Boolean, uri: String): Boolean = uriFlags.lookup(createdAt, uri, parsed)

    /** Loads a page in the background so it is ready when it is opened. */
    fun prefetchPage(uri: String) {
        // Skips the request when the page is already in pageCache.
        if (pageCache.containsKey(uri)) return
        // Returns without a request when createParamEntry yields null.
        val endPoint = AppContext.createParamEntry(getServerUrl(uri)) ?: return
        // PageFetch stores the answer under the URI asked for.
        ApiClient.create(AppContext.applicationContext).get2(PageFetch(this, uri), endPoint)
    }

    /** Loads the page at [uri] for [listener]; [reload] drops a cached copy first. */
    fun fetchCommon(listener: ResultListener<in ApiCommon>?, uri: String?, reload: Boolean) {
        // A null listener or URI sends nothing.
        if (listener == null || uri == null) return
        // reload drops the cached page first, which moves uriVersion when one was there; the
        // answer then goes only to listener, not into pageCache.
        if (reload) invalidatePage(uri)
        val endPoint = AppContext.createParamEntry(getServerUrl(uri)) ?: return
        ApiClient.create(AppContext.applicationContext).get2(listener, endPoint)
    }

    /** Keeps the page of a prefetch response. */
    class PageFetch(val session: SessionManager, val uri: String) : NoOpResultListener<ApiCommon>("prefetchPage") {
        override fun onNext(code: Int, body: ApiCommon?) {
            // A response without a page stores nothing; one with a page replaces any cached entry.
            body?.page?.let { session.pageCache[uri] = it }
        }
    }

    /** Unread notifications: those that started after the list was last opened. */
    fun countUnreadNotifications(callback: Callback2<CountPair>) {
        val seen = getNewsLastShown()
        val unread = if (isInitialized()) {
            // Only notifications whose start is after the last opening count, and with no opening
            // every dated one counts: opened at 100 with starts 90, 110 and none gives 1.
            initial.notifications?.count { n -> n.start_at.let { it != null && (seen == null || it.after(seen)) } } ?: 0
        } else 0
        // componentCount is 1 when anything is unread, else 0; the callback is always posted, even
        // though the count is ready at once.
        AppContext.post { callback.onResult(CountPair(unread, if (unread > 0) 1 else 0)) }
    }

    /**
     * First match by id; null before the initial packet or when no channel has that id.
     */
    fun getChannel(channelId: Int): NodeChannel? =
        if (isInitialized()) initial.channels?.firstOrNull { it.id == channelId } else null

    /** The channel order the user last set on the my-channels screen; null keeps the server's. */
    @Volatile
    var reorderedChannelIds: List<Int>? = null

    /** Channels whose "new" feature the user has already acted on. */
    val seenChannelIds: MutableSet<Int> = java.util.Collections.synchronizedSet(HashSet())

    /** How often the my-channels help was shown; -1 until read from the preferences. */
    @Volatile
    var lastChannelIndex = -1

    /** The movie players' mute state for this session; null until set, then the device volume decides. */
    @JvmField var isFirstRun: Boolean? = null

    /** The channels in the user's order (unordered ones after, in the server's order), [visibleOnly] leaving out the hidden ones. */
    fun getVisibleChannels(visibleOnly: Boolean): List<NodeChannel> {
        val all = if (isInitialized()) initial.channels.orEmpty() else emptyList()
        val order = reorderedChannelIds.orEmpty()
        // Channels missing from the saved order get index order.size, and sortedBy is stable, so
        // they follow in server order: order [5,2] with channels [1,2,3,5] gives [5,2,1,3].
        val sorted = all.sortedBy { order.indexOf(it.id).let { i -> if (i < 0) order.size else i } }
        // Filtering after sorting keeps the user's order among the visible channels.
        return if (visibleOnly) sorted.filter { it.visible } else sorted
    }

    /** The first channel with the "new" feature that the user has not acted on yet. */
    fun findNewChannel(): NodeChannel? =
        getVisibleChannels(false).firstOrNull { it.feature_new && it.id !in seenChannelIds }

    /** The user has used the my-channels screen: its help is not shown any more (count 3). */
    fun markChannelsHelpShown() {
        lastChannelIndex = 3
        // apply writes in the background; lastChannelIndex already holds the value for this
        // process.
        AppContext.getPreferences(AppContext.applicationContext).prefs.edit().putInt("my_channels_help_shown_count", 3).apply()
    }
}
