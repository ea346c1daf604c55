/*
 * Queues a page's tutorial and review actions and runs them one at a time from finish. setActions
 * keeps view tutorial actions whose uri is not in the session's tutorial names and view review
 * actions the session allows, and finish takes the head action once its field condition holds. A
 * review action shows a confirmation dialog at once, while a tutorial action first preloads its
 * movie into a muted cached player and becomes current. The player callback marks it ready and
 * calls scheduleAutoHide, and the next finish launches the movie tutorial and empties the queue.
 * Unless stopReason is 1, cancel drops the current action, releases its player and queues the
 * action again.
 */
package app.header

import android.media.MediaPlayer
import android.net.Uri
import app.action.MovieTutorialAction
import app.view.FlingBehavior
import app.view.BehaviorTracker
import app.view.UrlCodec
import com.bumptech.glide.i_2
import jp.zallelix.app.R
import jp.zallelix.app.application.AntennaApplication
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.BehaviorEvent
import jp.zallelix.app.data.NodeAction
import jp.zallelix.app.data.NodePage
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.view.movie.MoviePlaybackHelper
import jp.zallelix.app.view.movie.PlayerCache
import jp.zallelix.app.view.movie.PlayerCallbackTask
import app.log.Logger
import java.util.Collections
import java.util.HashSet
import java.util.Objects

class ReviewActionQueue(host: BaseListController<*>) : AutoHideController(host, 1, 700) {

    /**
     * One tutorial action being prepared; the callbacks act only in STATE_PREPARING, so a player
     * that reports after a cancel changes nothing.
     */
    inner class PendingAction(val action: NodeAction) : PlayerCache.PlayerCallback {
        var state = STATE_INITIAL
        val uri: Uri?

        init {
            uri = Uri.parse(action.uri)
        }

        override fun onReady() {

            if (state != STATE_PREPARING)
                return
            state = STATE_READY

            // Only the current action reschedules, so that the next finish starts the movie.
            if (current === this)
                scheduleAutoHide(100)
        }

        override fun onError() {
            if (state != STATE_PREPARING)
                return
            state = STATE_CANCELED

            // An error frees the current slot so a later finish moves on to the queued actions;
            // the reschedule uses the normal delay and happens only while active.
            if (current === this) {
                current = null
                if (isActive())
                    scheduleAutoHide(delayMs)
            }
        }
    }

    private val queue = ArrayList<NodeAction>()
    private var current: PendingAction? = null

    /**
     * Nothing is scheduled while there is neither a queued nor a current action.
     */
    override fun postAutoHide(delay: Int, timeout: Int) {
        if (queue.isEmpty() && current == null)
            return
        super.postAutoHide(delay, timeout)
    }

    /**
     * cancel runs first, and the clear then also drops any action it put back, so the new list
     * replaces the old queue.
     */
    fun setActions(actions: ArrayList<NodeAction>?) {
        cancel()

        queue.clear()

        if (i_2.l(actions))
            return

        val context = host.listView.context
        val manager = SessionManager.instance

        for (action in actions!!) {

            val match = action.isMatch("view", "tutorial") ||
                        action.isMatch("view", "review")

            if (!match)
                continue

            // Review actions are kept only while shouldShowAutoReview holds; tutorial actions only
            // if their uri is not in tutorialNames.
            if (action.isActionMatch("review")) {

                if (!manager.shouldShowAutoReview())
                    continue

            } else {

                val uri = action.uri

                if (uri in manager.tutorialNames)
                    continue
            }

            queue.add(action)
        }

        if (!queue.isEmpty() && isActive())
            resumeTimer()
    }

    override fun onEvent(event: AppContext.NetworkMonitor) {
        if (isActive() && event.isOnline)
            resumeTimer()
    }

    override fun cancel() {
        super.cancel()

        // With no current action, or when stopReason is 1, the current action is left as it is.
        val pending = current ?: return
        if (stopReason == 1)
            return

        current = null

        val state = pending.state
        // For a preparing or ready action, the player cached under its uri, if any, is removed and
        // released; other states only become canceled.
        if (state != STATE_INITIAL) {
            if (state != STATE_CANCELED) {
                pending.state = STATE_CANCELED

                // Drop the player that was being prepared for this action.
                val cache = PlayerCache.instance
                PlayerCache.checkMainThread()
                val uri = pending.uri
                if (uri != null) {
                    val entry = cache.players.remove(uri)
                    if (entry != null) {
                        entry.release(true)
                        PlayerCache.releasePlayer(entry)
                    }
                }
            }
        } else {
            pending.state = STATE_CANCELED
        }

        // The action goes back at the end, after the actions still waiting, unless the queue
        // already holds it.
        val queue = queue
        if (!queue.contains(pending.action))
            queue.add(pending.action)
    }

    override fun finish() {
        val currentPending = current
        val queue = queue

        // While an action is current, finish does nothing else: once the player is ready and the
        // controller active it starts the movie and clears the queue; otherwise it waits for a
        // later pass.
        if (currentPending != null) {

            val started: Boolean
            if (currentPending.state == STATE_READY && isActive()) {
                MovieTutorialAction(host.model, currentPending.action).execute(null)
                started = true
            } else {
                started = false
            }

            if (started) {
                queue.clear()
                current = null
            }

            return
        }

        if (queue.isEmpty())
            return

        val activity = host.model.getHostActivity() ?: return

        val action = queue[0]

        // Actions bound to a "*_view" field wait until that view has been seen long enough.
        val ready: Boolean
        if (UrlCodec.isNullOrEmpty(action.field) || action.field?.endsWith("_view") != true) {
            ready = true
        } else if ("article_view" == action.field) {
            val currentUrl = FlingBehavior.currentPage
            ready = currentUrl?.startsWith("app://articles/") == true &&
                    !currentUrl.isNullOrEmpty() && System.currentTimeMillis() - FlingBehavior.startedAt >= 3000 * 2
        } else {
            ready = false
        }

        if (!ready)
            return

        // The head is removed before it runs, so a review that gets skipped is not tried again.
        queue.removeAt(0)

        if (action.isActionMatch("review")) {

            do {

                // Each failed check breaks out to the finish call below, which goes straight on to
                // the next queued action.
                if (AppContext.isBlocked())
                    break

                if (!SessionManager.instance.shouldShowAutoReview())
                    break

                val action1 = SessionManager.instance.getAction("popup")

                // A popup is shown only for a positive popup_id when the session also has a popup
                // action.
                if (action.popup_id > 0 && null != action1)
                    SessionManager.instance.showPopup(
                            AntennaApplication.getInstance(), action.popup_id)

                val tracker = BehaviorTracker.getInstance()
                val event: BehaviorEvent? = BehaviorTracker.createPageEvent(
                        "view", host.model, action, null, null)
                if (event != null)
                    tracker.enqueue(event, false)

                val stateHost = host
                val model = stateHost.model
                val listener = ReviewDialogListener(activity, model)

                // Returning after the dialog leaves the rest of the queue for later passes.
                model.showConfirmDialog(
                        R.string.label_dialog_review_positive,
                        R.string.label_dialog_review_negative,
                        6001,
                        model.ensureResources().getString(R.string.label_dialog_review_confirm),
                        listener)
                return

            } while (false)

            finish()
            return
        }

        val pending = PendingAction(action)
        pending.state = STATE_PREPARING

        val cache = PlayerCache.instance
        val uri = pending.uri ?: throw NullPointerException("uri")
        val uris = Collections.singletonList(uri)
        val loaded = ArrayList<PlayerCache.CachedPlayer>(1)
        val seen = HashSet<Uri>()
        val iterator = uris.iterator()
        val players = cache.players

        // Preload a muted player for the movie, reusing a cached one when there is one.
        while (loaded.size < 1 && iterator.hasNext()) {
            val next = iterator.next()
            if (seen.contains(next))
                continue
            seen.add(next)

            // A player already cached for the uri is taken out of the map and reused; otherwise a
            // new muted player in state 1, with the cache entry as its listener, starts preparing.
            // If that throws, the failure is logged and the uri gets no player.
            var entry = players.remove(next)
            if (entry == null) {
                entry = try {
                    val player = MediaPlayer()
                    val created = PlayerCache.CachedPlayer(cache, player, next, null)
                    created.state = 1
                    player.setOnPreparedListener(created)
                    player.setOnErrorListener(created)
                    player.setOnCompletionListener(created)
                    player.setOnBufferingUpdateListener(created)
                    MoviePlaybackHelper.setDataSourceCompat(player,
                            AntennaApplication.getInstance().applicationContext, next, null)
                    player.setAudioStreamType(3)
                    player.setVolume(0.0f, 0.0f)
                    player.prepareAsync()
                    created
                } catch (e: Exception) {
                    Objects.toString(next)
                    Logger.warn()
                    null
                }
                if (entry == null)
                    continue
            }
            loaded.add(entry)
        }

        // If no player was obtained for the uri, the single slot is filled from the other cached
        // entries, which are taken out here and put back below.
        if (!players.isEmpty() && loaded.size < 1) {
            val cached = players.values.iterator()
            while (cached.hasNext() && loaded.size < 1) {
                val entry = cached.next()
                if (seen.contains(entry.uri))
                    continue
                seen.add(entry.uri)
                loaded.add(entry)
                cached.remove()
            }
        }

        // Loaded entries stay out of players until trimToSize has run, then return in reverse
        // order of loading.
        if (!players.isEmpty())
            cache.trimToSize()

        for (i in loaded.size - 1 downTo 0) {
            val entry = loaded[i]
            players[entry.uri] = entry
        }

        players[uri]?.pinned = true

        PlayerCache.checkMainThread()

        val entry = players[uri]
        val attached: Boolean
        if (entry == null) {
            attached = false
        } else {
            // A player still preparing reports back later; otherwise report right away.
            if (entry.state == 1) {
                var callbacks = entry.pendingCallbacks
                if (callbacks == null) {
                    callbacks = ArrayList(1)
                    entry.pendingCallbacks = callbacks
                }
                callbacks.add(pending)
            } else {
                AppContext.post(PlayerCallbackTask(entry, pending))
            }
            attached = true
        }

        // Without a player for the uri the action is canceled and current stays null; its action
        // has already left the queue and nothing is scheduled here.
        if (attached)
            current = pending
        else
            pending.state = STATE_CANCELED
    }

    companion object {
        const val STATE_INITIAL = 0
        const val STATE_PREPARING = 1
        const val STATE_READY = 2
        const val STATE_CANCELED = 3

        /**
         * True when the page has a view tutorial or view review action, and always false once
         * progress_remove_account is set; unlike setActions, it does not check
         * shouldShowAutoReview or tutorialNames.
         */
        @JvmStatic
        fun hasReviewOrTutorial(page: NodePage?): Boolean {

            if (AppContext.getPreferences(AntennaApplication.getInstance()).prefs.getBoolean("progress_remove_account", false))
                return false

            if (null == page || i_2.l(page.actions))
                return false

            return page.actions!!.any {
                it.isMatch("view", "tutorial")
                        || it.isMatch("view", "review")
            }
        }
    }
}
