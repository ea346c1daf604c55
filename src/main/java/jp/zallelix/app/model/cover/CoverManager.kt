/*
 * Runs a cycle of states that picks a saved cover to show, refreshes the cover list from the
 * server, prefetches its images and waits before refreshing again. Only one state is current, held
 * in `state`, and transition() replaces it by cancelling the old state and starting the new one
 * under the manager lock. SelectState leads to FetchCoversState, which leads to PrefetchState or
 * DelayState, and DelayState returns to FetchCoversState. After a failure, a ChainedState holds
 * the retry until a restored network connection calls onFinished(). States share models only
 * through cover_model.json, read by loadModels() and written by saveModels() under fileLock, and
 * getInstance() creates the one manager and starts its first state.
 */
package jp.zallelix.app.model.cover

import android.content.Context
import androidx.core.util.AtomicFile
import app.net.ApiClient
import app.net.ImageLoadRequest
import app.net.ImageLoader
import app.net.NoOpResultListener
import app.function.Consumer
import app.view.IntSparseMap
import app.view.IoUtils
import app.ui.CoverPanelListener
import app.log.Logger
import app.view.FileCache.LoadTask
import app.task.Cancellable
import com.bluelinelabs.logansquare.LoganSquare
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.ApiNode
import jp.zallelix.app.data.NodeAction
import jp.zallelix.app.data.NodeCover
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.net.data.ApiCommon
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.security.SecureRandom
import java.util.Collections
import java.util.Random
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class CoverManager(
    val appContext: Context
){
    /**
     * Starts as SelectState, which getInstance() starts; afterwards it is replaced only inside
     * transition().
     */
    var state: State = SelectState()
    /**
     * Set for the span of a swap inside transition(); a queued transition that finds it set
     * reposts itself rather than swapping while a start() is running.
     */
    var transitioning: Boolean = false
    /**
     * Registered by getInstance(). On a reconnect it calls onFinished() on whatever state is
     * current, and only ChainedState overrides that to move on.
     */
    private val stateListener = object : AppContext.NetworkMonitor.NetworkListener {
        override fun onNetworkChanged(manager: AppContext.NetworkMonitor) {
            if (!manager.isConnected()) return
            // let the current state react to the restored connection
            AppContext.post { state.onFinished() }
        }
    }
    @JvmField val currentModel = AtomicReference<CoverPanelModel>()


    /**
     * start() begins a state's work once, cancel() stops it, onFinished() is an outside nudge, and
     * addListener() asks for the selection result.
     */
    interface State {
        fun start()
        fun addListener(listener: CoverPanelListener)
        fun onFinished()
        fun cancel()
    }

    /**
     * Transitions are compare-and-swap: m replaces l only if l is still the current state when the
     * queued runnable runs, so a late or repeated call from a superseded state does nothing; m is
     * then cancelled, so whoever waits on it (the splash on a SelectState) hears null.
     */
    fun transition(l: State, m: State) {
        // A self-transition is ignored; otherwise the state would be cancelled and then fail its
        // own NEW-to-STARTED check in start().
        if (l === m) return
        AppContext.runInBackground(object : Runnable {
            override fun run() = synchronized(this@CoverManager) {
                val current = state
                if (current !== l) return m.cancel()  // someone else changed states
                if (transitioning) {
                    AppContext.post(this)  // retry in a while
                    return
                }
                transitioning = true
                try {
                    // The old state is cancelled before the swap, so its callbacks, which check
                    // their status with compareAndSet, ignore late results.
                    current.cancel()
                    state = m
                    m.start()
                } finally {
                    // The flag is cleared even if start() throws; otherwise every later transition
                    // would keep reposting itself.
                    transitioning = false
                }
            }
        })
    }


    /**
     * Waits delayMillis and then moves to a fresh FetchCoversState. Every DelayState created here
     * uses REFRESH_INTERVAL.
     */
    inner class DelayState(private val delayMillis: Int) : BaseState(),
            Runnable {

        override fun start() {
            // The NEW-to-STARTED compareAndSet makes a second start() do nothing, so the runnable
            // is posted at most once.
            if (!status.compareAndSet(STATUS_NEW, STATUS_STARTED)) return
            AppContext.postDelayed(this, delayMillis.toLong())
        }

        override fun cancel() {
            markCancelled()
            // Removing the posted runnable stops run(); if it was already dequeued, its status
            // check still fails after markCancelled().
            AppContext.cancel(this)
        }

        override fun run() {
            // Only a started and uncancelled delay moves on; a cancelled one finds
            // STATUS_CANCELLED and stops.
            if (!status.compareAndSet(STATUS_STARTED, STATUS_FINISHED)) return
            transition(this, FetchCoversState())
        }
    }


    /**
     * Downloads the cover list, merges it into the saved models, and moves to PrefetchState if any
     * model can prefetch, or to DelayState otherwise.
     */
    inner class FetchCoversState : BaseState() {

        override fun start() {
            if (!status.compareAndSet(STATUS_NEW, STATUS_STARTED)) return
            // With no "covers" action in the session, or no request built from its uri, the state
            // chains a new fetch that waits for a reconnect.
            val action: NodeAction? = SessionManager.instance.getAction("covers")
            val request = if (action != null) AppContext.createParamEntry(action.uri) else null
            if (request == null) {
                Logger.warn()
                transition(this, ChainedState(FetchCoversState()))
                return
            }
            val http = ApiClient.create(appContext)
            // The listener keeps the covers from onNext and acts on them only in onFinish.
            http.get2(object : NoOpResultListener<ApiCommon>("covers") {
                private var list: List<NodeCover?>? = null

                // Each value overwrites list, so only the last value counts, and a null value
                // leaves list null.
                override fun onNext(i: Int, v: ApiCommon?) {
                    val common = v as ApiCommon?
                    list = common?.covers
                }

                override fun onFinish() {
                    // A cancel between request and reply sets CANCELLED, so the reply is dropped.
                    if (!status.compareAndSet(STATUS_STARTED, STATUS_FINISHED)) {
                        return
                    }
                    val list = list
                    // A null list counts as failure and is retried after a reconnect, while an
                    // empty list clears the saved models.
                    if (list == null) {
                        transition(this@FetchCoversState, ChainedState(FetchCoversState()))
                        return
                    }
                    if (list.isEmpty()) {
                        saveModels(Collections.emptyList())
                        transition(state, DelayState(REFRESH_INTERVAL))
                        return
                    }

                    // index valid covers by id
                    val carnivals = IntSparseMap<NodeCover>(list.size)
                    for (cover in list) {
                        // Null or invalid entries are left out of the map, so they are also absent
                        // from the saved models.
                        if (cover == null || !cover.isValid()) continue  // skip invalid
                        carnivals.put(cover.cover_id, cover)
                    }

                    val now = System.currentTimeMillis()
                    val models = ArrayList<CoverPanelModel>(carnivals.size())

                    // update cached models
                    loadModels().forEach {
                        // delete() returns the removed cover, so cached models whose id is gone
                        // from the server list are skipped and drop out when models are saved;
                        // matched ids leave the map, leaving only new ids for the next loop.
                        val carnival = carnivals.delete(it.id) ?: return@forEach
                        it.update(appContext, carnival)
                        // Models failing canPrefetch(now) are not saved at all, not just left
                        // unprefetched.
                        if (it.canPrefetch(now)) {
                            models.add(it)
                        }
                    }

                    // check remaining for new ones
                    val remaining = carnivals.size()
                    for (index in 0 until remaining) {
                        val model = CoverPanelModel()
                        model.init(appContext, carnivals.valueAt(index))
                        if (model.canPrefetch(now)) {
                            models.add(model)
                        }
                    }

                    // Saved before the transition, so PrefetchState and the next SelectState read
                    // the merged list.
                    saveModels(models)

                    if (models.isEmpty()) {
                        transition(state, DelayState(REFRESH_INTERVAL))
                        return
                    }

                    transition(this@FetchCoversState, PrefetchState(models))
                }
            }, request)
        }

        override fun cancel() {
            markCancelled()
        }

    }


    /**
     * Loads the cover and footer images of each model, tracking each load in flight in
     * pendingLoads; the callback that empties it calls finish(). Progress is saved through
     * scheduleRequest as loads complete.
     */
    inner class PrefetchState(@JvmField val models: List<CoverPanelModel>) : BaseState() {

        /**
         * The one queued save task; scheduleRequest keeps at most one, and cancel() cancels it.
         */
        @JvmField var pendingRequest: Future<*>? = null

        /**
         * Holds one listener per image load in flight plus a start-up token, and finish() runs
         * when it empties.
         */
        private val pendingLoads = ArrayList<Any>()

        private val activeLoads = ArrayList<Cancellable>()

        // guards pendingRequest, which is also touched from load callbacks
        @JvmField val loadLock: Any = pendingLoads
        @JvmField val manager = this@CoverManager


        override fun start() {
            if (!status.compareAndSet(STATUS_NEW, STATUS_STARTED)) return
            // The token keeps pendingLoads non-empty while loads are queued, so a fast callback
            // cannot find it empty and call finish() before every load has been queued.
            val starting = Any()
            synchronized(loadLock) { pendingLoads.add(starting) }
            models.forEach {
                prefetchCover(it, true)
                // Each call either marks its image as done at once or adds one listener to
                // pendingLoads.
                prefetchCover(it, false)
            }
            // Every load has already called back, or every model lacked loadable URLs, so
            // finish() must run here.
            val done = synchronized(loadLock) {
                pendingLoads.remove(starting)
                pendingLoads.isEmpty()
            }
            // Example: two models with only cover URLs add two listeners; if both call back before
            // this point, removing the token empties the list and finish() runs here.
            if (done) {
                finish()
            }
        }

        override fun cancel() {
            markCancelled()
            val it: Future<*>?
            synchronized(loadLock) {
                it = pendingRequest
                pendingRequest = null
            }
            // cancel(false) does not interrupt a save that has already begun.
            it?.cancel(false)
            // Late callbacks then find the list empty and call finish(), whose STARTED check fails
            // because the status is CANCELLED.
            synchronized(loadLock) { pendingLoads.clear() }

            activeLoads.forEach { it.cancel() }
            activeLoads.clear()
        }

        fun finish() {
            // Only the first caller passes, so finish() runs once even if start() and a callback
            // both see an empty list.
            if (!status.compareAndSet(STATUS_STARTED, STATUS_FINISHED)) {
                return
            }

            // free unused resources
            activeLoads.clear()

            var allLoadsFinished = true
            models.forEach {
                // One model with isPrefetched still false marks the round as incomplete.
                if (!it.isPrefetched) {
                    allLoadsFinished = false
                }
            }

            // persist the prefetch results before moving on
            scheduleRequest(Runnable {
                when {
                    allLoadsFinished -> transition(
                        state, DelayState(REFRESH_INTERVAL)
                    )
                    else -> transition(this@PrefetchState, ChainedState(PrefetchState(models)))
                }
            }, true)
        }

        /**
         * A true prefetchCover handles the cover image and a false one handles the footer.
         */
        fun prefetchCover(model: CoverPanelModel, prefetchCover: Boolean) {
            val coverUrl = model.coverUI?.imageUrl
            val loadListener: Consumer<Any?>
            val url: String
            if (prefetchCover) {
                // A missing cover URL counts as done.
                if (coverUrl == null) {
                    model.coverPrefetched = true
                    return
                }
                url = coverUrl
                loadListener = object : Consumer<Any?> {
                    override fun accept(value: Any?) {
                        // Only a true result marks the cover prefetched; null counts as a failed
                        // load.
                        model.coverPrefetched = (value as Boolean?) == true
                        // Removes this same listener object, which was added to pendingLoads
                        // before its load began.
                        val done = synchronized(loadLock) {
                            pendingLoads.remove(this)
                            pendingLoads.isEmpty()
                        }
                        if (done) {
                            finish()
                        } else {
                            // While other loads are still in flight, a progress save is queued
                            // unless one is already pending.
                            scheduleRequest(null, false)
                        }
                    }
                }
            } else {
                val footerUrl = model.footerUI?.imageUrl
                // A footer with the same URL as the cover is marked done, since the cover load
                // fetches that image.
                if (footerUrl == null || footerUrl == coverUrl) {
                    model.footerPrefetched = true
                    return
                }
                url = footerUrl
                loadListener = object : Consumer<Any?> {
                    override fun accept(value: Any?) {
                        model.footerPrefetched = (value as Boolean?) == true
                        val done = synchronized(loadLock) {
                            pendingLoads.remove(this)
                            pendingLoads.isEmpty()
                        }
                        if (done) {
                            finish()
                        } else {
                            scheduleRequest(null, false)
                        }
                    }
                }
            }
            // Added before the load is queued, so its callback always finds it to remove.
            synchronized(loadLock) { pendingLoads.add(loadListener) }
            val context = ImageLoader.toApplication(appContext)
            val handle = ImageLoader.ImageLoadCallback<Boolean>(context) { loadListener.accept(it) }
            AppContext.runInBackground(ImageLoadRequest(handle, context, url, false))
            activeLoads.add(handle)
        }

        /**
         * With replace false, an already pending save is left to cover this change; with replace
         * true, the pending save is cancelled and replaced by one that also runs next.
         */
        fun scheduleRequest(next: Runnable?, replace: Boolean) {
            synchronized(loadLock) {
                val cancellable = pendingRequest
                if (cancellable != null) {
                    if (!replace) return
                    cancellable.cancel(false)
                }
                pendingRequest = AppContext.runInBackground {
                    synchronized(loadLock) {
                        // Cleared before saving, so a later call during the save queues another
                        // save rather than being dropped.
                        pendingRequest = null
                    }
                    // Saves the models as they are when the task runs, so it includes every flag
                    // set so far.
                    saveModels(models)
                    next?.run()
                }
            }
        }

    }


    /**
     * Reads the saved models, picks one to show, tells waiting listeners, and then moves to
     * FetchCoversState. Listeners added after it finishes are answered with the stored
     * selectedModel.
     */
    inner class SelectState : BaseState(), Runnable {

        @JvmField var selectedModel: CoverPanelModel? = null
        private var callbacks = ArrayList<SelectionCallback>()


        /**
         * Written by start() and cleared by both run() and cancel().
         */
        @Volatile @JvmField
        var loadTask: Future<*>? = null

        override fun start() {
            if (!status.compareAndSet(STATUS_NEW, STATUS_STARTED)) return
            // Disk reads and selection run off the calling thread; the result is applied back
            // through AppContext.runInBackground.
            loadTask = AppContext.runInBackground(this)
        }

        // Locked with notifySelected (which runs on a background thread), so a listener is either
        // in the list that a notification takes or sees the finished status.
        @Synchronized override fun addListener(listener: CoverPanelListener) {
            // A finished or cancelled state (status 2 or 3) answers at once with selectedModel,
            // which stays null unless run() set it.
            if (status.get() >= STATUS_FINISHED) {
                AppContext.post { listener.onSelected(selectedModel) }
            } else {
                callbacks.add(listener)
            }
        }

        override fun cancel() {
            markCancelled()
            // Waiting listeners hear null, so none is left without an answer.
            notifySelected(null)
            val task = loadTask ?: return
            loadTask = null
            task.cancel(false)
        }

        @Synchronized fun notifySelected(model: CoverPanelModel?) {
            // The list is swapped out before the calls, so each listener is called at most once
            // even if notifySelected runs again.
            if (callbacks.isEmpty()) return
            val list = this.callbacks
            this.callbacks = ArrayList()
            list.forEach { it.onSelected(model) }
        }

        override fun run() {
            var model: CoverPanelModel? = null
            // Clearing it first means a later cancel() has no task to cancel once this one is
            // running.
            loadTask = null
            // This returns before the try, so nothing is posted; cancel() has already told
            // listeners null.
            if (status.get() != STATUS_STARTED) return
            try {
                val list = loadModels()
                // Returns through finally, which still finishes the state with a null selection
                // and moves on to fetching.
                if (list.isEmpty()) return
                val now = System.currentTimeMillis()
                val candidates = ArrayList<CoverPanelModel>(list.size)
                for (candidate in list) {
                    if (candidate.canShow(now)) {
                        candidates.add(candidate)
                    }
                }
                if (candidates.isEmpty()) return
                // Sorted by highest priority first, then fewest views, then random key, then id.
                if (candidates.size > 1) {
                    // random keys decide between otherwise equal covers
                    val random: Random = SecureRandom()
                    for (candidate in candidates) {
                        // Keys range from 0 to size-1 and may repeat, and a tie then falls back to
                        // id.
                        candidate.sortKey = random.nextInt(candidates.size)
                    }
                    Collections.sort(candidates, SelectionComparator())
                    for (candidate in candidates) {
                        // The first candidate in sorted order whose disk cache is available wins;
                        // if none is, model stays null.
                        if (candidate.isDiskCacheAvailable(appContext)) {
                            model = candidate
                            break
                        }
                        Logger.warn()
                    }
                } else {
                    model = candidates[0]
                    if (!model.isDiskCacheAvailable(appContext)) {
                        Logger.warn()
                        model = null
                    }
                }
            } finally {
                // Runs on every exit from the try, including exceptions, so an uncancelled state
                // always finishes.
                val selected = model
                AppContext.runInBackground {
                    selectedModel = selected
                    // If a cancel came in while selecting, listeners have already heard null and
                    // no transition happens.
                    if (status.compareAndSet(STATUS_STARTED, STATUS_FINISHED)) {
                        notifySelected(selected)
                        transition(this, FetchCoversState())
                    }
                }
            }
        }

    }


    /**
     * Example: priorities 2 and 1 put the 2 first; with equal priority and view counts of 3 and 7,
     * the 3 comes first.
     */
    class SelectionComparator : Comparator<CoverPanelModel> {
        override fun compare(lhs: CoverPanelModel, rhs: CoverPanelModel): Int {
            var result = rhs.priority.compareTo(lhs.priority)
            if (result != 0) return result
            result = lhs.viewCount.compareTo(rhs.viewCount)
            if (result != 0) return result
            result = lhs.sortKey.compareTo(rhs.sortKey)
            if (result != 0) return result
            return lhs.id.compareTo(rhs.id)
        }
    }


    /**
     * Finishes on start and waits for onFinished(), sent on a reconnect, before handing over to
     * next. It follows failed fetches and incomplete prefetches.
     */
    inner class ChainedState(private val next: BaseState) : BaseState() {

        override fun onFinished() {
            // Because transition() checks the current state, a ChainedState that is no longer
            // current does nothing, and next is cancelled.
            transition(this, next)
        }

        override fun start() {
            status.compareAndSet(STATUS_NEW, STATUS_STARTED)
            // finishes at once; the next state follows on onFinished()
            status.compareAndSet(STATUS_STARTED, STATUS_FINISHED)
        }

        override fun cancel() {
            markCancelled()
        }

    }


    /**
     * Holds the status lifecycle NEW, STARTED, FINISHED, with CANCELLED set from any status by
     * markCancelled().
     */
    abstract inner class BaseState : State {

        @JvmField val status = AtomicInteger(STATUS_NEW)

        override fun addListener(listener: CoverPanelListener) {
            // Only SelectState selects, so every other state answers a listener with null.
            AppContext.post { listener.onSelected(null) }
        }

        override fun onFinished() {
        }

        protected fun markCancelled() {
            // Unconditional, so a cancel overrides even FINISHED.
            status.getAndSet(STATUS_CANCELLED)
        }

        final override fun toString(): String {
            val simpleName = javaClass.simpleName
            // Example: a DelayState with status 1 prints "Delay(1)".
            val className = if (simpleName.endsWith("State")) {
                simpleName.substring(0, simpleName.length - 5)
            } else {
                simpleName
            }
            return className + '(' + status.get() + ')'
        }

    }


    interface SelectionCallback {
        fun onSelected(model: CoverPanelModel?)
    }


    /**
     * A missing file gives an empty list; a read or parse failure is logged and also gives an
     * empty list.
     */
    fun loadModels(): List<CoverPanelModel> {
        val file = appContext.getDatabasePath("cover_model.json")
        // lock ensures only one thread accesses the file at a time
        synchronized(fileLock) {
            var stream: FileInputStream? = null
            try {
                val atomic = AtomicFile(file)
                stream = atomic.openRead()
                val models = LoganSquare.parseList(stream, CoverPanelModel::class.java)
                // Models are returned only after postDeserialize() has run on each one.
                models.forEach { it.postDeserialize() }
                return models
            } catch (e: FileNotFoundException) {
                // return empty list
            } catch (e: Exception) {
                Logger.warn()
            } finally {
                IoUtils.closeQuietly(stream)
            }
        }
        return Collections.emptyList<CoverPanelModel>()
    }

    /**
     * Replaces the whole file with the given list; failures are logged and not thrown.
     */
    fun saveModels(models: List<CoverPanelModel>) {
        val file = appContext.getDatabasePath("cover_model.json")
        try {
            // lock ensures only one thread accesses the file at a time
            val file2 = AtomicFile(file)
            synchronized(fileLock) {
                var stream: FileOutputStream? = null
                try {
                    stream = file2.startWrite()
                    LoganSquare.serialize(models, stream, CoverPanelModel::class.java)
                } catch (e: Throwable) {
                    // failWrite discards the new data and keeps the previous file; the rethrow
                    // reaches the outer catch.
                    if (stream != null) file2.failWrite(stream)
                    throw e
                }
                if (stream != null) file2.finishWrite(stream)
            }
        } catch (e: Exception) {
            Logger.warn()
        }
    }

    companion object {

        /**
         * The order matters, because addListener() treats any status of 2 or more as done.
         */
        private const val STATUS_NEW = 0
        private const val STATUS_STARTED = 1
        private const val STATUS_FINISHED = 2
        private const val STATUS_CANCELLED = 3

        @JvmField
        val instance = AtomicReference<CoverManager>()
        @JvmField
        val fileLock = Any()
        @JvmField
        val REFRESH_INTERVAL = TimeUnit.HOURS.toMillis(6).toInt()
        @JvmField
        val SHORT_DELAY = TimeUnit.SECONDS.toMillis(3).toInt()
        @JvmField
        val MEDIUM_DELAY = TimeUnit.SECONDS.toMillis(5).toInt()
        @JvmField
        val RETRY_DELAY = TimeUnit.SECONDS.toMillis(3).toInt()
        @JvmField
        val EXPIRY_MILLIS = TimeUnit.DAYS.toMillis(14)


        @JvmStatic
        fun getInstance(context: Context): CoverManager {
            val manager = instance.get()
            if (manager != null) return manager

            val appContext = context.applicationContext
            // If another thread's compareAndSet wins, its manager is returned; the one built here
            // is dropped without registering or starting.
            while (true) {
                val created = CoverManager(appContext)
                if (instance.compareAndSet(null, created)) {
                    // Only the manager stored in instance registers its listener and starts its
                    // first state.
                    AppContext.networkListeners.add(created.stateListener)
                    AppContext.runInBackground { created.state.start() }
                    return created
                }
                val existing = instance.get()
                if (existing != null) return existing
            }
        }


    }
}
