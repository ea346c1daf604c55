/*
 * Collects user-behavior events (taps, views, hides, page views and init) in a shared queue and
 * hands batches to a network task that re-queues failed sends. The track* methods build a
 * BehaviorEvent through buildEvent or one of its null-returning wrappers and pass it to enqueue.
 * enqueue fires the per-action tracking URLs, may log one analytics event, and adds the event to
 * pendingEvents only while the tracker is ready. pendingEvents is both the lock and the
 * wait/notify monitor for the state, throttle and backoff fields, and updateThrottle and release
 * call notify on it. SendEventsTask posts one batch; in onFinish it either prepends the unsent
 * events with a 30 s backoff, drops them after 15 minutes of failures or beyond 2000 events, or
 * clears the failure markers. getInstance keeps one tracker in an atomic reference and starts a
 * daemon thread for the tracker that wins.
 */
package app.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.activityresult.BoundCallback
import app.fragment.ManagedFragment
import app.fragment.StatsFragment
import app.log.Logger
import app.net.ApiClient
import app.net.ApiRequestCall
import app.net.NoOpResultListener
import app.net.ParamEntry
import com.bluelinelabs.logansquare.LoganSquare
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import jp.zallelix.app.application.AntennaApplication
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.application.AppEnv
import jp.zallelix.app.data.ApiNode
import jp.zallelix.app.data.BehaviorContent
import jp.zallelix.app.data.BehaviorDevice
import jp.zallelix.app.data.BehaviorEvent
import jp.zallelix.app.data.NodeAction
import jp.zallelix.app.data.NodeData
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.model.activity.ActivityStats
import jp.zallelix.app.net.data.ApiSimple

class BehaviorTracker(@JvmField val context: Context) {
    /**
     * Set by trackInit. When it is already true and an endpoint is known, trackInit hands the init
     * over to a fresh tracker.
     */
    @JvmField @Volatile var initialized = false
    /**
     * isReady treats 3 and above as accepting events. getInstance sets 3, release lowers it to 1,
     * onFinish moves 4 back to 3, and updateThrottle notifies only at 5.
     */
    @JvmField @Volatile var state = 0
    @JvmField var pageUri: String? = null
    @JvmField var endPoint: ParamEntry? = null
    /**
     * Time before which sending is held off. It is set 30 s ahead after a failed batch is
     * re-queued, and reset to 0 by a throttle of zero or less.
     */
    @JvmField var backoffUntil = 0L
    /**
     * Time of the first failure in the current run of failed batches, or 0 when there is none.
     * onFinish uses it for the 15-minute give-up rule.
     */
    @JvmField var lastFailureTime = 0L
    /**
     * Queue of unsent events. It is also the lock and wait/notify monitor that guards the
     * tracker's mutable fields.
     */
    @JvmField val pendingEvents = ArrayList<BehaviorEvent>()
    /**
     * Reference time for the next send. It is set to -1 by a zero throttle and is only ever
     * lowered by a positive throttle.
     */
    @JvmField var throttleStart = 0L
    /**
     * Becomes true once a send error has been reported, so only one report is made until a batch
     * fully succeeds and onFinish clears it.
     */
    @JvmField val sending = AtomicBoolean()

    fun updateThrottle(throttle: Int?) {
        if (throttle != null) {
            if (throttle <= 0) {
                // A zero or negative throttle marks the send as due now and cancels any failure
                // backoff.
                throttleStart = -1
                backoffUntil = 0
            } else {
                // Pull the scheduled send time forward so the event goes out within the throttle delay
                val start = System.currentTimeMillis() - (10000 - throttle)
                // Example: a throttle of 100 gives start = now - 9900, so 9900 ms of the 10000 ms
                // span count as already elapsed. A later start never replaces an earlier one.
                if (start < throttleStart) throttleStart = start
            }
        }
        // A null throttle also reaches this notify, so the monitor is notified for every queued
        // event whenever state is 5.
        if (state == 5) (pendingEvents as java.lang.Object).notify()
    }

    fun isReady(): Boolean = state >= 3

    fun release() {
        // Clears the singleton only if it still points at this tracker, so a newer instance stays
        // in place.
        instance.compareAndSet(this, null)
        synchronized(pendingEvents) {
            if (isReady()) {
                (pendingEvents as java.lang.Object).notify()
                // Dropping below 3 makes enqueue and onFinish ignore this tracker from now on.
                state = 1
            }
        }
    }

    fun flush() {
        synchronized(pendingEvents) {
            // A zero throttle makes the queued events due at once. Nothing happens when the queue
            // is empty.
            if (isReady() && pendingEvents.isNotEmpty()) updateThrottle(0)
        }
    }

    fun hasEndpoint(): Boolean = synchronized(pendingEvents) { pageUri != null && endPoint != null }

    fun reportSendError(entry: ArrayList<BehaviorEvent>) {
        // Only the first caller since the flag was last cleared sends a report; later 500 errors
        // are only logged.
        if (!sending.compareAndSet(false, true)) {
            Logger.warn()
            return
        }
        val trace = try {
            // The failed batch is serialized to JSON so the report carries its full contents.
            LoganSquare.serialize(entry)
        } catch (e: Throwable) {
            Logger.warn()
            return
        }
        Logger.report(IllegalStateException("BehaviorTracker : 500 error:$trace"))
    }

    fun enqueue(event: BehaviorEvent, immediate: Boolean) {
        AppEnv
        // The tracking requests and the analytics event run only when this check on the actions
        // passes. They run before the ready check, whatever the tracker's state.
        if (!com.bumptech.glide.i_2.l(event.actions)) {
            for (action in event.actions!!) {
                val trackingAction = action.getTrackingAction() ?: continue
                // Each action that has a tracking action gets its tracking URI requested right
                // away, outside the queue.
                ApiClient.create(context).requestUrl(trackingAction.uri)
            }
            // Only the first action whose field or action_type is in the companion sets goes to
            // analytics, for example one with the field "follow_button".
            val tracked = event.actions!!.firstOrNull { action ->
                action.field?.let { it in trackedFields } == true ||
                        action.action_type?.let { it in trackedActionTypes } == true
            }
            if (tracked != null) FirebaseAnalyticsTracker.getInstance(context).trackEvent("Action", tracked.field, tracked.uri)
        }
        // Taps get 0 (due at once) and page views get 100. Any other type yields null, which
        // leaves the schedule unchanged.
        var throttle = when (event.event_type) {
            "tap" -> 0
            "page_view" -> 100
            else -> null
        }
        // An immediate request overrides the type-based value.
        if (immediate) throttle = 0
        synchronized(pendingEvents) {
            // Events that arrive while the tracker is not ready are dropped without a warning.
            if (isReady()) {
                pendingEvents.add(event)
                updateThrottle(throttle)
            }
        }
    }

    /**
     * These helpers build a tap NodeAction with a fixed action_type and route it through
     * trackTapEvent, which takes the page URI from the fragment.
     */
    fun trackAppend(fragment: ManagedFragment?, field: String?, data: NodeData?) {
        val action = NodeAction()
        action.field = field
        action.event_type = "tap"
        action.action_type = "append"
        trackTapEvent(fragment, action, data, null)
    }

    fun trackBuiltIn(fragment: ManagedFragment?, field: String?, data: NodeData?, pagePanelId: Int?) {
        val action = NodeAction()
        action.field = field
        action.event_type = "tap"
        action.action_type = "buildin"
        trackTapEvent(fragment, action, data, pagePanelId)
    }

    fun trackNormalMove(fragment: ManagedFragment?, field: String?, url: String?) {
        val action = NodeAction()
        action.field = field
        action.event_type = "tap"
        action.action_type = "normal_move"
        action.uri = url
        trackTapEvent(fragment, action, null, null)
    }

    fun trackBannerMove(fragment: ManagedFragment?, field: String?, url: String?) {
        val action = NodeAction()
        action.field = field
        action.event_type = "tap"
        action.action_type = "banner_move"
        action.uri = url
        trackTapEvent(fragment, action, null, null)
    }

    fun trackTap(url: String?, action: NodeAction?, data: NodeData?, pagePanelId: Int?, panelComponentId: Int?) {
        // Nothing is queued when the URL is null or empty; createEventOrNull logs a warning and
        // returns null.
        val event = createEventOrNull(pagePanelId, "tap", url, action, data) ?: return
        if (panelComponentId != null) setPanelComponentId(event, panelComponentId)
        enqueue(event, false)
    }

    fun trackBuiltInTap(url: String?, field: String?, data: NodeData?, pagePanelId: Int?) {
        val action = NodeAction()
        action.field = field
        action.event_type = "tap"
        action.action_type = "buildin"
        // Unlike trackBuiltIn, this takes the page URI from the url argument rather than from a
        // fragment.
        val event = createEventOrNull(pagePanelId, "tap", url, action, data)
        if (event != null) enqueue(event, false)
    }

    fun trackHide(url: String?, data: NodeData?, pagePanelId: Int?, panelComponentId: Int?) {
        val event = createEventOrNull(pagePanelId, "hide", url, null, data) ?: return
        if (panelComponentId != null) setPanelComponentId(event, panelComponentId)
        enqueue(event, false)
    }

    fun trackView(url: String?, data: NodeData?, pagePanelId: Int?, panelComponentId: Int?) {
        val event = createEventOrNull(pagePanelId, "view", url, null, data) ?: return
        if (panelComponentId != null) setPanelComponentId(event, panelComponentId)
        enqueue(event, false)
    }

    fun trackTapEvent(fragment: ManagedFragment?, action: NodeAction?, data: NodeData?, pagePanelId: Int?) {
        val event = createPageEvent("tap", fragment, action, data, pagePanelId)
        if (event != null) enqueue(event, false)
    }

    fun trackInit(pageUri: String?) {
        // A tracker that has already sent init and knows its endpoint is retired. release clears
        // the singleton if it is this tracker, and getInstance then supplies a tracker that
        // records the init instead.
        if (initialized && hasEndpoint()) {
            Logger.warn()
            release()
            getInstance().trackInit(pageUri)
            return
        }
        val event = BehaviorEvent()
        event.event_type = "init"
        event.page_uri = pageUri
        event.ts = System.currentTimeMillis()
        event.device_info = BehaviorDevice.current()
        synchronized(pendingEvents) {
            // Events queued before init are discarded, so init becomes the first event in the
            // queue.
            if (!pendingEvents.isEmpty()) {
                Logger.warn()
                pendingEvents.clear()
            }
        }
        initialized = true
        enqueue(event, false)
    }

    fun trackPageHide(pageName: String?, fromBack: Boolean) {
        if (TextUtils.isEmpty(pageName)) {
            Logger.warn()
            return
        }
        // An empty stored page is treated the same as no page.
        val curPage = FlingBehavior.currentPage?.takeUnless { it.isEmpty() }
        // When the hidden page is the one trackPageView last recorded, it becomes the previous
        // page along with its time on screen. For example, startedAt 1000 and now 6000 give a
        // duration of 5000 ms.
        if (curPage != null && curPage == pageName) {
            FlingBehavior.previousPage = FlingBehavior.currentPage
            FlingBehavior.previousDuration = System.currentTimeMillis() - FlingBehavior.startedAt
            FlingBehavior.currentPage = null
        } else {
            // Hiding any other page clears the previous page, so no stale duration is kept.
            FlingBehavior.previousPage = null
        }
        val event = buildEvent(null, "page_hide", pageName, null, null)
        enqueue(event, false)
        event.page_uri?.let { path ->
            val analytics = FirebaseAnalyticsTracker.getInstance(context)
            // A back navigation ends only the page view; any other hide ends the screen view as
            // well.
            if (fromBack) {
                analytics.endPageView(path)
            } else {
                analytics.endPageView(path)
                analytics.endScreenView(path)
            }
        }
    }

    fun trackPageView(pageUri: String?, fragment: ManagedFragment?, logAnalytics: Boolean) {
        // Fragments that are not StatsFragment report channels_other with fromCache false.
        var statsEvent = ActivityStats.StatsEvent.channels_other
        var fromCache = false
        if (fragment is StatsFragment) {
            statsEvent = fragment.getStatsEvent()
            fromCache = fragment.isCached()
        }

        // An empty URI stops here, after the fragment was read but before any logging or session
        // update.
        if (pageUri.isNullOrEmpty()) {
            Logger.warn()
            return
        }
        PageViewLogger.logPageView(pageUri, null)
        // Recorded so that trackPageHide can compute the time spent on this page.
        FlingBehavior.currentPage = pageUri
        FlingBehavior.startedAt = System.currentTimeMillis()
        val event = buildEvent(null, "page_view", pageUri, null, null)
        SessionManager.instance.onPageChanged(statsEvent, fromCache)
        enqueue(event, false)
        event.page_uri?.let { path ->
            val analytics = FirebaseAnalyticsTracker.getInstance(context)
            // With logAnalytics, the previous page view is closed and a new current page is set
            // before app_page_view is logged with the path as its label. Otherwise the analytics
            // tracker records the page view itself.
            if (logAnalytics) {
                analytics.endPageView(path)
                analytics.currentPage = FirebaseAnalyticsTracker.PageView(path)
                val bundle = Bundle()
                bundle.putString("label", path)
                AppEnv
                analytics.analytics.logEvent("app_page_view", bundle)
            } else {
                analytics.trackPageView(path)
            }
        }
    }

    fun trackUriEvent(eventType: String?, uri: String?, originPageUri: String?, immediate: Boolean) {
        if (uri == null) {
            Logger.warn()
            return
        }
        // The URI is URL-encoded before it becomes the event's page URI.
        val event = buildEvent(null, eventType, UrlCodec.urlEncode(uri, false), null, null)
        if (originPageUri != null) {
            val content = BehaviorContent()
            content.origin_page_uri = originPageUri
            event.content = content
        }
        enqueue(event, immediate)
    }

    /**
     * Sends one batch. The listener callbacks set the flags that onFinish uses to re-queue the
     * batch, drop it, or release the tracker.
     */
    class SendEventsTask(@JvmField val tracker: BehaviorTracker, events: List<BehaviorEvent>, @JvmField val endPoint: ParamEntry, @JvmField val token: String?) : NoOpResultListener<ApiSimple>("sendTrackingEvents") {
        /**
         * Copied, so changes to the caller's list do not affect this batch. onNext empties the
         * copy to mark success.
         */
        @JvmField val events = ArrayList(events)
        @JvmField var emptied = false
        override fun onError(errorCode: Int, t: Throwable?, response: ApiNode?) {
            // Only error code 500 is reported, and the batch is not cleared here.
            if (errorCode == 500) tracker.reportSendError(events)
        }
        override fun onFailure(errorCode: Int, t: Throwable?) {
            if (errorCode == 500) tracker.reportSendError(events)
        }
        fun sendEvents() {
            val client = ApiClient.create(tracker.context)
            // Requests go to the endpoint's key as the base URL.
            client.baseUrl = endPoint.key
            client.shareResults = false
            client.setHandler(this)
            client.callback = ApiClient.ApiRequestCallback(ApiSimple::class.java, client, endPoint, FirebaseAnalyticsTracker.RequestKind.BEHAVIOR)
            // When no explicit token is given, the stored user token is used.
            val bToken = token ?: AppContext.getPreferences(client.context).userToken
            client.request(ApiClient.createRequest(ApiRequestCall(client, bToken, 1), BoundCallback(events, endPoint)))
        }
        override fun onNext(errorCode: Int, response: ApiSimple?) {
            // A successful response empties the batch, which onFinish reads as nothing left to
            // re-queue.
            events.clear()
        }
        override fun onEmpty() {
            super.onEmpty()
            // Marks an empty result, which makes onFinish release the tracker instead of touching
            // the queue.
            emptied = true
        }
        override fun onEvent() {}
        override fun onFinish() {
            if (emptied) {
                tracker.release()
                return
            }
            // A non-empty batch here means the send did not succeed.
            val newSize = if (events.isEmpty()) null else events
            synchronized(tracker.pendingEvents) {
                // A released tracker gets nothing back.
                if (tracker.isReady()) {
                    if (newSize != null) {
                        // Re-queue unsent events unless they have been failing for too long or piled up
                        val time = System.currentTimeMillis()
                        var finalList: ArrayList<BehaviorEvent>? = newSize
                        tracker.lastFailureTime.also {
                            // The first failure only records its time, and the batch is still
                            // re-queued.
                            if (it == 0L) tracker.lastFailureTime = time
                            else if (time - it > 15 * 60 * 1000L || newSize.size > 2000) {
                                // Example: a first failure at 0 and this one 16 minutes later
                                // (960000 ms > 900000 ms), or a batch of 2001 events, drops the
                                // batch and resets the failure clock.
                                Logger.warn()
                                tracker.lastFailureTime = 0
                                finalList = null
                            }
                        }
                        if (finalList != null) {
                            // Inserted at index 0 so the failed events stay ahead of any events
                            // queued in the meantime.
                            tracker.pendingEvents.addAll(0, finalList!!)
                            tracker.backoffUntil = time + 30 * 1000L
                        }
                    } else {
                        tracker.lastFailureTime = 0
                        // A full success clears the failure clock and allows a later 500 error to
                        // be reported again.
                        tracker.sending.set(false)
                    }
                    // State 4 returns to 3 and the monitor is notified while its lock is held.
                    if (tracker.state == 4) {
                        tracker.state = 3
                        (tracker.pendingEvents as java.lang.Object).notify()
                    }
                }
            }
        }
    }
    companion object {
        /**
         * Fields whose actions enqueue also sends to analytics.
         */
        @JvmField
        val trackedFields = hashSetOf("clip_button", "unclip_button",
                "follow_button", "unfollow_button", "magazine_follow_button", "magazine_unfollow_button",
                "channel_follow_button", "channel_unfollow_button", "channel_reorder", "channel_featured_open",
                "channel_open", "sns_post", "root_footer_channels", "root_footer_my_page", "root_footer_my_notifications",
                "root_footer_my_search", "root_footer_my_channels", "hint_close", "hint_execute", "add_article_to_album",
                "remove_article_from_album", "header_search", "header_clip", "header_favorite", "header_timeline",
                "header_magazine_follow", "header_push_notifications", "header_ch_tab", "header_left", "header_right",
                "header_indicator", "twitter", "facebook", "line")
        /**
         * Action types that enqueue sends to analytics whatever their field.
         */
        @JvmField
        val trackedActionTypes = hashSetOf("browser_move", "webview")
        /**
         * Holds the single current tracker. release and getInstance change it only by
         * compare-and-set.
         */
        @JvmField
        val instance = AtomicReference<BehaviorTracker>()

        @JvmStatic
        fun createEventOrNull(pagePanelId: Int?, eventType: String?, pageUri: String?, action: NodeAction?, data: NodeData?): BehaviorEvent? {
            // A null or empty URI is logged and produces no event.
            if (pageUri.isNullOrEmpty()) {
                Logger.warn()
                return null
            }
            return buildEvent(pagePanelId, eventType, pageUri, action, data)
        }

        @JvmStatic
        fun createPageEvent(eventType: String?, fragment: ManagedFragment?, action: NodeAction?, data: NodeData?, pagePanelId: Int?): BehaviorEvent? {
            if (fragment == null) {
                Logger.warn()
                return null
            }
            // The fragment's back-key name serves as the page URI.
            val pageUri = fragment.getBackKeyName()
            if (TextUtils.isEmpty(pageUri)) {
                Logger.warn()
                return null
            }
            return buildEvent(pagePanelId, eventType, pageUri, action, data)
        }

        @JvmStatic
        fun buildEvent(pagePanelId: Int?, eventType: String?, pageUri: String?, action: NodeAction?, data: NodeData?): BehaviorEvent {
            val event = BehaviorEvent()
            event.event_type = eventType
            event.page_uri = pageUri
            event.ts = System.currentTimeMillis()
            // Only positive panel IDs are kept: 0 or -1 become null, while 7 stays 7.
            event.page_panel_id = if (pagePanelId != null && pagePanelId > 0) pagePanelId else null
            event.add(action)
            event.content = BehaviorContent.from(data)
            return event
        }

        @JvmStatic
        fun setPanelComponentId(event: BehaviorEvent, panelComponentId: Int?) {
            // Creates the content when the event has none, so the id is always stored.
            if (event.content == null) event.content = BehaviorContent()
            event.content!!.panel_component_id = panelComponentId
        }

        @JvmStatic
        fun getInstance(): BehaviorTracker {
            instance.get()?.let { return it }
            // The tracker holds the application context rather than any caller's context.
            val context = AntennaApplication.getInstance().applicationContext
            val tracker = BehaviorTracker(context)
            // Only the tracker that wins the race starts the sender thread
            do {
                if (instance.compareAndSet(null, tracker)) {
                    // Marked ready before the thread starts, so events can be queued at once.
                    tracker.state = 3
                    val thread = BehaviorTrackerThread(tracker)
                    // A daemon thread does not keep the process alive on its own.
                    thread.isDaemon = true
                    thread.start()
                    return tracker
                }
                // A tracker that loses the race returns the winner. If the winner was released in
                // the meantime, the loop retries with the same new tracker.
                instance.get()?.let { return it }
            } while (true)
        }
    }
}
