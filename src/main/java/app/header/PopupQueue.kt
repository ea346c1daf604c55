/*
 * Shows popup actions one at a time over a list. updateQueue keeps only popup actions whose popup
 * id has not been shown yet. finish, scheduleNext and showNext then take actions off the front of
 * the queue, and showNext starts loading each one and polls until it can run. activePopup holds
 * the single popup in progress, and canShowPopup gates each step. The inherited stop reason
 * decides in cancel whether the active popup is dropped or requeued.
 */
package app.header

import app.action.PopupMoveAction
import app.action.StatefulMoveTask
import jp.zallelix.app.data.NodeAction
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.data.TaskRunnable
import app.fragment.ManagedFragment
import app.ui2.ViewActions
import app.view.PlayerTask
import java.lang.ref.WeakReference

class PopupQueue(owner: BaseListController<*>) :
    AutoHideController(owner, 1, 700) {
    /**
     * The popup being loaded or shown; while it is set, no other popup starts.
     */
    var activePopup: PopupItem? = null
    val queue = ArrayList<NodeAction>()

    override fun postAutoHide(dx: Int, dy: Int) {
        if (!canShowPopup(null)) {
            return
        }
        super.postAutoHide(dx, dy)
    }

    /**
     * With null, asks whether a new popup may start: the controller is active, the queue is
     * non-empty and no popup is in progress. With a popup, asks whether the controller is active
     * and that popup is still the active one.
     */
    fun canShowPopup(popup: PopupItem?): Boolean {
        if (!isActive) { return false
        }
        if (popup != null) {
            if (popup !== activePopup) { return false
            }
            return true
        }
        if ((queue.isEmpty()) || (activePopup != null)) { return false
        }
        return true
    }

    /**
     * Replaces the queue. It cancels the popup in progress and the timer, then keeps actions
     * matching "popup" whose popup_id is not in the session's shown set. Null or empty input
     * leaves the queue empty and the timer stopped.
     */
    fun updateQueue(actionList: ArrayList<NodeAction>?) {
        if (activePopup != null) {
            val localActivePopup = activePopup
            activePopup = null
            localActivePopup!!.loader.cancel()
        }
        super.cancel()
        queue.clear()
        if (actionList == null || actionList.isEmpty()) {
            return
        }
        val context = host.listView.context
        val session = SessionManager.instance
        val filteredList = ArrayList<NodeAction>()
        for (nodeAction in actionList) {
            val shownPopupIds = session.shownPopupIds
            val isPopup = nodeAction.isActionMatch("popup")
            val notYetShown = isPopup && !shownPopupIds.contains(nodeAction.popup_id)
            if (notYetShown) {
                filteredList.add(nodeAction)
            }
        }

        queue.addAll(filteredList)

        if (canShowPopup(null)) {
            resumeTimer()
        }
    }

    /**
     * The delay goes to scheduler.schedule; a delay of 0 or less shows the next popup at once.
     */
    fun scheduleNext(delay: Int) {
        if (!canShowPopup(null)) {
            return
        }
        if (delay > 0) {
            scheduler.schedule(delay,
                    Runnable { showNext() })
            return
        }
        showNext()
    }

    fun showNext() {
        if (!canShowPopup(null)) {
            return
        }
        // canShowPopup has already made sure the queue is not empty.
        val nodeAction = queue.removeAt(0)
        val localPopup = PopupItem(this, nodeAction)
        val localPopupMoveAction = localPopup.loader
        // Only a loader not yet past pending starts a fetch and polling; otherwise the item just
        // becomes active.
        if (localPopupMoveAction.status <= StatefulMoveTask.STATUS_PENDING) {
            val uri = localPopupMoveAction.loadAction.uri
            if (uri != null) {
                val context = localPopupMoveAction.fragment.nonNullContext
                val session = SessionManager.instance
                // active marks the fetch as in flight, and retryLoad waits while it is set.
                localPopupMoveAction.active = true
                session.fetchCommon(PopupMoveAction.PopupApiCallback(localPopupMoveAction), uri, true)
            }
            // Polling starts 10 units later. This PlayerTask also marks the popup as still waiting
            // to load, which cancel and retryLoad check.
            localPopup.delayedTask = PlayerTask()
            localPopup.delayedTask!!.schedule(10,
                    Runnable { localPopup.retryLoad(0) })
        }
        activePopup = localPopup
    }

    /**
     * After the inherited cancel, stopReason picks a branch through ModeIndexMap. Reason 3 maps to
     * branch 1, which drops the active popup. Reason 1 maps to branch 2, which puts a popup still
     * waiting to load back at the front and schedules the next attempt. Reasons 0, 2 and 4 do
     * nothing more.
     */
    override fun cancel() {
        super.cancel()
        when (if (stopReason == 0) -1 else ModeIndexMap.indexes[stopReason - 1]) {
            1 -> {
                val localActivePopup = activePopup
                if (localActivePopup != null) {
                    activePopup = null
                    localActivePopup.loader.cancel()
                }
                super.cancel()
            }
            2 -> {
                val localActivePopup2 = activePopup
                if (localActivePopup2 != null) {
                    val localPlayerTask = localActivePopup2.delayedTask
                    if (localPlayerTask != null) {
                        localActivePopup2.delayedTask = null
                        localPlayerTask.cancel()
                        val localPopupQueue = localActivePopup2.ownerRef.get()
                        if ((localPopupQueue != null) && (localActivePopup2 === localPopupQueue.activePopup)) {
                            localPopupQueue.activePopup = null
                            localPopupQueue.queue.add(0, localActivePopup2.action)
                            localPopupQueue.scheduleNext(localPopupQueue.delayMs)
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves on to the next popup after delayMs.
     */
    override fun finish() {
        scheduleNext(delayMs)
    }

    // Maps the stop reason's ordinal to the branch taken in cancel()
    internal object ModeIndexMap {
        /**
         * Indexed by stopReason - 1; entries left at 0 match no branch.
         */
        val indexes: IntArray
        init {
            val list = IntArray(4)
            try {
                list[2] = 1
            } catch (e: NoSuchFieldError) {
            }
            try {
                list[0] = 2
            } catch (e: NoSuchFieldError) {
            }
            indexes = list
        }
    }

    inner class PopupItem internal constructor(owner: PopupQueue, val action: NodeAction) :
            ManagedFragment.FragmentListenerAdapter() {
        val loader: PopupMoveAction
        val ownerRef: WeakReference<PopupQueue>
        var delayedTask: PlayerTask? = null

        init {
            val localManagedFragment = owner.host.model
            this.loader = PopupMoveAction(localManagedFragment, action)
            ownerRef = WeakReference(owner)
        }

        /**
         * When the popup's fragment is destroyed and this popup is still active, the next popup is
         * scheduled 5000 units later.
         */
        override fun onDestroyed(fragment: ManagedFragment) {
            val localPopupQueue = ownerRef.get()
            if (localPopupQueue != null && this === localPopupQueue.activePopup) {
                localPopupQueue.activePopup = null
                localPopupQueue.scheduleNext(5000)
            }
        }

        /**
         * Polls until the loader's fetch is done and the popup may show. It stops if the loader
         * has moved past pending, the queue is gone, or delayedTask was cleared. Otherwise it
         * retries every 100 units. The call with retries 21, about 2110 units after showNext,
         * gives up and puts the action back at the front. When ready, it stops polling and
         * executes the loader.
         */
        fun retryLoad(retries: Int) {
            val localPopupQueue: PopupQueue? = ownerRef.get()
            val loader = this@PopupItem.loader
            if (loader.status > StatefulMoveTask.STATUS_PENDING || localPopupQueue == null || delayedTask == null) {
                return
            }
            if (!(!loader.active && localPopupQueue.canShowPopup(this))) {
                if (retries > 20) {
                    // A popup that is no longer active is dropped without being requeued.
                    if (this === localPopupQueue.activePopup) {
                        localPopupQueue.activePopup = null
                        localPopupQueue.queue.add(0, action)
                        localPopupQueue.scheduleNext(localPopupQueue.delayMs)
                        return
                    }

                } else {
                    val localPlayerTask = delayedTask
                    if (localPlayerTask != null) {
                        localPlayerTask.schedule(100, Runnable {
                            retryLoad(retries + 1) })
                    }
                }
            } else {
                if (loader.status <= StatefulMoveTask.STATUS_PENDING) {
                    if (delayedTask != null) {
                        val localPlayerTask = delayedTask
                        delayedTask = null
                        localPlayerTask!!.cancel()
                    }
                    ViewActions.runWithCallback(loader)
                    // The loader keeps only a weak reference back to this item.
                    loader.popupRef = WeakReference(this)
                    loader.execute(TaskRunnable(8,
                            this@PopupQueue, this))
                }
                return
            }
        }
    }
}
