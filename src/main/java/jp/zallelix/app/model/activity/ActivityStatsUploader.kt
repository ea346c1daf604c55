/*
 * Counts page views, moves and read fractions into one ActivityStats per session, and snapshots it
 * to a JSON file cache through SessionSaver. PendingLoader reads that cache and adds one SendTask
 * per target to pendingTasks, each linked to the one before through next. sendPendingStats sends
 * the chain only when state is STATE_CATEGORY_LOADED and the SessionManager session is usable. It
 * takes the tasks on a daemon thread and passes the first to SendQueue. Each finished request
 * calls onSent, which sends the next task or ends the run; releaseSender is then posted back to
 * reset sender and state. One shared instance comes from InstanceProvider.
 */
package jp.zallelix.app.model.activity

import android.content.Context
import app.net.ApiClient
import app.net.NoOpResultListener
import app.net.ParamEntry
import app.task.Cancellable
import com.bluelinelabs.logansquare.LoganSquare
import app.view.Callback2
import app.view.FileCache
import app.view.SaveTask
import app.view.FirebaseAnalyticsTracker
import api.StatsApi
import app.log.Logger
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.ActivityCallback
import jp.zallelix.app.data.ApiNode
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.net.data.ApiSimple
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Date
import java.util.concurrent.atomic.AtomicReference

class ActivityStatsUploader(val context: Context) {
    /**
     * Volatile because the sender thread reads it while releaseSender, run through
     * AppContext.post, clears it.
     */
    @Volatile
    var sender: SendQueue? = null
    /**
     * Passed into each new session's ActivityStats, and copied into launchType at save time when
     * that is still unset.
     */
    var listener: ActivityStats.LaunchType? = null
    /**
     * Filled by PendingLoader and emptied by the sender thread.
     */
    val pendingTasks: ArrayList<SendTask> = ArrayList()
    val sessionCache: SessionCache = SessionCache(context)
    var flushRequested: Boolean = false
    @Volatile
    var state: Int = STATE_REQUESTED
    /** This session's counters, from its first page view; sum_at (its start) keys it in sessionCache. */
    var session: ActivityStats? = null

    /** Counts a page view of [event] and the move to it from the page left before. */
    fun countPageView(event: ActivityStats.StatsEvent) {
        // The first page view creates the session. Its sum_at is both the start time and the key
        // SessionSaver uses to replace the stored copy.
        val s = session ?: ActivityStats(listener).also {
            it.sum_at = Date()
            it.schema_version = ActivityStats.SCHEMA_VERSION
            // A failed package lookup leaves client_version null instead of throwing.
            it.client_version = runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull()
            it.ss_count = 1
            session = it
        }
        s.pv_all++
        if (event.pageType == ActivityStats.PageType.detail) s.pv_all_detail++
        val root = event.pageType == ActivityStats.PageType.root
        // Views under any other menu count only in pv_all and pv_all_detail.
        when (event.menu) {
            ActivityStats.RootMenuType.channels -> if (root) s.pv_channels_root++ else s.pv_channels_detail++
            ActivityStats.RootMenuType.notification -> if (root) s.pv_notification_root++ else s.pv_notification_detail++
            ActivityStats.RootMenuType.search -> if (root) s.pv_search_root++ else s.pv_search_detail++
            ActivityStats.RootMenuType.my_page -> if (root) s.pv_mypage_root++ else s.pv_mypage_detail++
            else -> {}
        }
        // A move back is one to a shallower page (root < detail < web); detail to detail goes forward.
        val from = s.leavePageType
        // No earlier page means never a return. For example, leaving web for detail is a return,
        // while root to detail is not.
        val isReturn = from != null && event.pageType.ordinal < from.ordinal
        // A null rootMenu matches any menu. Every entry that matches is incremented, so one view
        // can add to more than one move counter.
        for (move in ActivityStats.MOVE_TYPES) {
            if ((move.rootMenu == null || move.rootMenu == event.menu) && move.fromPage == from
                && move.toPage == event.pageType && move.isReturn == isReturn) {
                move.property.set(s, move.property.get(s) + 1)
            }
        }
        // Kept as the next call's starting page, and as the fallback in addPageCompletion.
        s.leaveRootMenuType = event.menu
        s.leavePageType = event.pageType
    }

    /** Adds the read fraction of a page; [topic] is its stats event, else the page last viewed counts. */
    fun addPageCompletion(topic: Any?, fraction: Float) {
        // Fractions that arrive before any page view are dropped.
        val s = session ?: return
        s.pc_all += fraction
        val event = topic as? ActivityStats.StatsEvent
        // Only the first matching branch adds. A detail page under channels adds to pc_detail, not
        // pc_channels. Page type and menu each fall back to the last page separately.
        when {
            (event?.pageType ?: s.leavePageType) == ActivityStats.PageType.detail -> s.pc_detail += fraction
            (event?.menu ?: s.leaveRootMenuType) == ActivityStats.RootMenuType.channels -> s.pc_channels += fraction
            (event?.menu ?: s.leaveRootMenuType) == ActivityStats.RootMenuType.notification -> s.pc_notification += fraction
        }
    }

    /** Stores the session as it stands (its duration so far, the page left); [ending] starts the next one afresh. */
    fun saveSession(ending: Boolean) {
        val s = session ?: return
        if (s.launchType == null) s.launchType = listener
        // Whole seconds since sum_at, as a float. A session started 90,500 ms ago gives 90.5.
        s.ss_duration = (System.currentTimeMillis() - (s.sum_at?.time ?: 0L)) / 1000f
        s.exitPageType = s.leavePageType
        // Saves a clone, so counting that goes on during the asynchronous save cannot change the
        // copy being written.
        SaveTask(sessionCache, null, true, SessionSaver(this, s.clone())).startAsync()
        // Clearing the session makes the next page view create a new sum_at, and with it a new
        // cache entry.
        if (ending) session = null
    }

    /**
     * 配信待ちのstatsを送信します。
     */
    fun sendPendingStats() {
        // This check also turns away a second call while a run is in STATE_SENDING_QUEUE.
        if (state != STATE_CATEGORY_LOADED) {
            return
        }
        val stateCache = SessionManager.instance
        // Without a valid, unexpired session there is no action to resolve an endpoint from, so
        // nothing is sent and state stays unchanged.
        if (!stateCache.isInitialized() || stateCache.needsRestart()) return
        // Set before the thread starts, so calls made while it runs return at the first check.
        state = STATE_SENDING_QUEUE
        val queue = SendQueue()
        sender = queue
        val t: Thread = object : Thread("send-activity-stats") {
            override fun run() {
                // Reads the field, not the local queue. If the field was already cleared, the
                // thread only releases.
                val queue = this@ActivityStatsUploader.sender
                if (queue == null) {
                    AppContext.post { releaseSender() }
                } else {
                    // The list is read on the sender thread while it may still be modified
                    // elsewhere; it is copied and emptied here so later loads start a new chain.
                    val payload = ArrayList(pendingTasks)
                    pendingTasks.clear()
                    // Marks the queue cancelled and restores sender and state on the posted
                    // thread. It runs once the chain ends for any reason.
                    val afterSendAll = Runnable {
                        queue.cancel()
                        AppContext.post { releaseSender() }
                    }
                    if (payload.isEmpty()) {
                        afterSendAll.run()
                    } else if (queue.cancelled) {
                        afterSendAll.run()
                    } else {
                        // Only the head is passed in; the rest are reached through each task's
                        // next.
                        queue.send(payload.first(), afterSendAll)
                    }
                }
            }
        }.apply { isDaemon = true }
        t.start()
    }

    /**
     * Only a run still in STATE_SENDING_QUEUE moves back to STATE_CATEGORY_LOADED; any other state
     * is left as it is.
     */
    private fun releaseSender() {
        sender = null
        if (state == STATE_SENDING_QUEUE) {
            state = STATE_CATEGORY_LOADED
        }
    }

    class SendQueue : Cancellable {
        @Volatile
        var currentTask: SendTask? = null
        @Volatile
        var cancelled: Boolean = false

        /** Sends [task]; [afterSendAll] runs once sending stops. */
        fun send(task: SendTask, afterSendAll: Runnable?) {
            // A cancelled queue still runs afterSendAll, so the uploader is released.
            if (cancelled) {
                afterSendAll?.run()
                return
            }
            currentTask = task
            var started = false
            // Records the result through ActivityCallback, then recurses on the next task from
            // whatever thread delivered the result.
            val onSent: (SendTask, Date?) -> Unit = { sentTask, date ->
                ActivityCallback(1, sentTask, null).onResult(date)
                val next = sentTask.next
                if (next != null) send(next, afterSendAll) else afterSendAll?.run()
            }
            task.state = STATE_SENDING_TASK
            // With no "activity_stats" action or no usable endpoint, started stays false and the
            // chain ends at this task.
            val action = SessionManager.instance.getAction("activity_stats")
            if (action != null) {
                val endPoint = AppContext.createParamEntry(action.uri)
                if (endPoint != null) {
                    val network = AppContext.network(task.context)
                    // Blocks this thread and checks the network every 3 s until it connects, or
                    // until cancel marks the task STATE_CANCELLED. In the cancelled case nothing
                    // is sent and afterSendAll runs.
                    while (task.state != STATE_CANCELLED) {
                        // waits until the network is available again
                        if (!network.isConnected()) {
                            task.state = STATE_WAITING_NETWORK
                            Thread.sleep(3000L)
                            continue
                        }
                        task.state = STATE_REQUESTING
                        val callback = SendStatsCallback(task.owner, task.context, task.stats, endPoint)
                        // Connects the callback's onFinish to onSent, which continues the chain.
                        callback.dateCallback = Callback2<Date?> { date -> onSent(task, date) }
                        val client = ApiClient.create(callback.context)
                        val requestEndPoint = callback.endPoint
                        val stats = callback.stats
                        // The endpoint's key is the base URL, and its value goes into sendStats
                        // along with the stats body.
                        client.baseUrl = requestEndPoint.key
                        client.setHandler(callback)
                        client.callback = ApiClient.ApiRequestCallback(ApiSimple::class.java, client, requestEndPoint, FirebaseAnalyticsTracker.RequestKind.BEHAVIOR)
                        val token = AppContext.getPreferences(client.context).userToken
                        client.request(
                            ApiClient.createRequest(
                                { client.create(StatsApi::class.java, ApiClient.buildHeaders(client.context, token, null, null, null), null) },
                                rx.Observable.Transformer<Any?, retrofit2.Response<ApiSimple>> { services -> services.flatMap { (it as StatsApi).sendStats(stats, requestEndPoint.value) } }
                            )
                        )
                        // Once a request is issued, afterSendAll runs from onSent at the end of
                        // the chain, not below.
                        started = true
                        break
                    }
                }
            }
            if (!started) afterSendAll?.run()
        }

        /**
         * cancel and cancelNow do the same thing: they stop new sends and mark only the task in
         * flight.
         */
        override fun cancel() {
            cancelled = true
            val task = currentTask
            if (task != null) task.state = STATE_CANCELLED
        }

        override fun cancelNow() {
            cancelled = true
            val task = currentTask
            if (task != null) task.state = STATE_CANCELLED
        }
    }

    class SendStatsCallback(val owner: ActivityStatsUploader, val context: Context, model: ActivityStats, endPoint: ParamEntry) : NoOpResultListener<ApiNode>("sendActivityStats") {
        val stats: ActivityStats = model
        val endPoint: ParamEntry
        var dateCallback: Callback2<Date?>? = null
        var succeeded = false
        init {
            this.endPoint = endPoint
            dateCallback = null
            succeeded = false
        }

        override fun onError(errorCode: Int, throwable: Throwable?, model: ApiNode?) {
            // Only code 500 is reported, together with the body that was sent. Other error codes
            // are ignored here.
            if (errorCode == 500) {
                reportServerError(stats)
            }
        }

        override fun onEmpty() {
            super.onEmpty()
        }

        override fun onNext(errorCode: Int, model: ApiNode?) {
            // Any onNext counts as success, whatever its errorCode.
            succeeded = true
            super.onNext(errorCode, model)
        }

        override fun onFailure(errorCode: Int, throwable: Throwable?) {
            if (errorCode == 500) {
                reportServerError(stats)
            }
        }

        /**
         * Passes stats.sum_at only after onNext was seen, otherwise null; onSent has ActivityCallback
         * keep it as the target's last-sent time and moves to the next task.
         */
        override fun onFinish() {
            val callback = dateCallback
            if (callback != null) {
                callback.onResult(if (succeeded) stats.sum_at else null)
            }
        }

        override fun onEvent() {}
    }

    /**
     * Stores every saved session as one JSON file under the app's database directory.
     */
    class SessionCache(mContext: Context) : FileCache<ActivityStatsModel>(mContext, mContext.getDatabasePath("session_activity_stats.json")) {
        val context: Context = mContext

        override fun readFrom(input: FileInputStream): ActivityStatsModel {
            val model = ActivityStatsModel(context)
            val data = LoganSquare.parse(input, ActivityStatsModel.Data::class.java)
            val sessions = data?.sessions
            // A file without a sessions list reads as an empty list.
            if (sessions == null) {
                model.statsList.clear()
            } else {
                model.statsList = sessions
            }
            return model
        }

        override fun writeTo(value: Any?, output: FileOutputStream) {
            val model = value as ActivityStatsModel
            val data = ActivityStatsModel.Data()
            data.sessions = model.statsList
            LoganSquare.serialize(data, output)
        }

        override fun snapshot(model: ActivityStatsModel): ActivityStatsModel {
            // Hands out a clone, so loaders cannot change the cached model itself.
            return model.clone()
        }
    }

    class SendTask(
        val owner: ActivityStatsUploader,
        model: ActivityStats,
        val context: Context
    ) : Cancellable {
        val stats: ActivityStats = model
        var next: SendTask? = null
        /**
         * Set by SendQueue while sending, and set to STATE_CANCELLED by cancellation, which stops
         * the network wait loop.
         */
        @Volatile
        var state: Int = STATE_PENDING

        override fun cancelNow() {
            state = STATE_CANCELLED
        }

        override fun cancel() {
            state = STATE_CANCELLED
        }
    }

    /** Puts [session] in place of the stored entry with its sum_at, or at the end. */
    class SessionSaver(val owner: ActivityStatsUploader, val session: ActivityStats) : FileCache.Loader<ActivityStatsModel?, FileCache.Result<ActivityStatsModel>> {
        override fun load(model: ActivityStatsModel?): FileCache.Result<ActivityStatsModel> {
            // With nothing stored yet, starts from an empty model. Matching on sum_at keeps one
            // entry per session across repeated saves.
            val stored = model ?: ActivityStatsModel(owner.context)
            val index = stored.statsList.indexOfFirst { it.sum_at == session.sum_at }
            if (index >= 0) stored.statsList[index] = session else stored.statsList.add(session)
            return FileCache.Result(stored, true)
        }
    }

    /**
     * Queues, chained in order, the stats of each target not yet sent: the stored sessions are
     * added up since the time ActivityCallback kept for that target; the store is left as it is.
     */
    class PendingLoader(val owner: ActivityStatsUploader) : FileCache.Loader<ActivityStatsModel?, FileCache.Result<ActivityStatsModel>> {
        override fun load(model: ActivityStatsModel?): FileCache.Result<ActivityStatsModel> {
            val prefs = AppContext.getPreferences(owner.context).prefs
            // Each target's last-sent time is read from preferences, with 0 when none is stored;
            // "tracking_dey14_last_sent" is the key used for day14.
            val sentKeys = mapOf(ActivityStats.StatsTarget.session to "tracking_session_last_sent",
                ActivityStats.StatsTarget.daily to "tracking_daily_last_sent", ActivityStats.StatsTarget.day14 to "tracking_dey14_last_sent")
            for ((target, key) in sentKeys) {
                // Targets with no model or no aggregate are skipped, so the chain holds from zero
                // to three tasks.
                val stats = model?.aggregateStats(target, System.currentTimeMillis(), prefs.getLong(key, 0L)) ?: continue
                val task = SendTask(owner, stats, owner.context)
                // Links the new task after the current tail. It only joins the chain that
                // sendPendingStats copies and clears.
                owner.pendingTasks.lastOrNull()?.next = task
                owner.pendingTasks.add(task)
            }
            // Returns the model unchanged.
            return FileCache.Result(model, false)
        }
    }

    object InstanceProvider {
        @JvmStatic
        fun getInstance(context: Context): ActivityStatsUploader {
            // Compare-and-set loop: when two threads race, the loser's new instance is dropped and
            // the loop returns the one stored.
            var stats = ActivityStatsUploader.instance.get()
            while (true) {
                if (stats == null) {
                    stats = ActivityStatsUploader(context)
                    if (ActivityStatsUploader.instance.compareAndSet(null, stats))
                        return stats
                } else {
                    return stats
                }
                stats = ActivityStatsUploader.instance.get()
            }

        }
    }

    companion object {
        val instance: AtomicReference<ActivityStatsUploader?> = AtomicReference<ActivityStatsUploader?>()
        /**
         * Uploader states. The task states below reuse the same numbers, but they are kept in
         * separate fields.
         */
        private val STATE_REQUESTED = 1
        private val STATE_CATEGORY_LOADED = 3
        private val STATE_SENDING_QUEUE = 4

        private val STATE_PENDING = 1
        private val STATE_SENDING_TASK = 2
        private val STATE_WAITING_NETWORK = 3
        private val STATE_REQUESTING = 4
        private val STATE_CANCELLED = 5

        @JvmStatic
        fun reportServerError(jsonBody: ActivityStats) {
            val json: String
            try {
                json = LoganSquare.serialize(jsonBody)
            } catch (error: Throwable) {
                Logger.logError()
                return
            }
            Logger.recordException(IllegalStateException("ActivityStatsApi : 500 error:".plus(json)))
        }
    }
}
