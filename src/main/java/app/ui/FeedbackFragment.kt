/*
 * Gives screens a FeedbackTask that ties one waiting action to its result. Helper runnables show
 * or drop the wait, and dispatchResult ends it by hiding the overlay and running the action.
 */
package app.ui

import app.fragment.BaseFragment
import app.view.ViewActionQueue

/**
 * A screen whose work runs through a [FeedbackTask]: while an action waits for its result the
 * screen shows the feedback block, and the result is applied once, on the queue it was posted for.
 */
abstract class FeedbackFragment : BaseFragment() {

    /**
     * One pending action of [owner]. [FeedbackRunnable] shows the block while it waits (for the
     * first two attempts), [ResultApplyRunnable] hands a result in, [CancelableTask] drops it.
     */
    class FeedbackTask(@JvmField val owner: FeedbackFragment) {
        /** The queue a result must be posted for; null once a result was applied. */
        @JvmField var queue: ViewActionQueue? = null
        @JvmField var resultCode: Int = 0
        /** The task currently running for the action; only it may cancel. */
        @JvmField var activeAction: Any? = null
        /** Runs with the result; null when nothing waits. */
        @JvmField var pendingAction: Runnable? = null
        @JvmField var attempts: Int = 0

        /** Ends the wait: folds the overlay and runs the pending action with [resultCode] set. */
        fun dispatchResult() {
            // Both fields are cleared before the action runs, so a call made from inside it finds
            // nothing to run again and no task left to cancel.
            val action = pendingAction
            pendingAction = null
            activeAction = null
            owner.hideOverlay()
            action?.run()
        }
    }
}
