/*
 * Runs one of several deferred actions chosen by kind, casting primary and secondary to the types
 * that action expects. Arguments of the wrong type throw ClassCastException when run() executes.
 * Any kind other than 9 to 12 falls through to the stats-uploader case.
 */
package app.tasks

import app.action.FooterMenuMoveAction
import app.ui.MenuTabRootFragment
import app.ui.MyChannelsFragment
import app.view.Callback2 as ViewCallback2
import jp.zallelix.app.data.MagazineFollowBadgeQuery
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.model.activity.ActivityStatsUploader
import jp.zallelix.app.net.data.ApiCommon

// kind selects which deferred action run() performs on primary/secondary
class Callback2(@JvmField val kind: Int, @JvmField val primary: Any?, @JvmField val secondary: Any?) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            // With a cached read state, the follow state is delivered at once. Otherwise it is
            // fetched through a MagazineFollowBadgeQuery that wraps the same callback.
            9 -> {
                val sessionManager = primary as SessionManager
                val viewCallback2 = secondary as ViewCallback2<*>
                val userSession = sessionManager.readState
                if (userSession != null) {
                    SessionManager.deliverFollowState(userSession, true, viewCallback2)
                } else {
                    sessionManager.fetchCommon(MagazineFollowBadgeQuery(sessionManager, viewCallback2), "app://my_follow/magazine", true)
                }
            }
            10 -> {
                val pageFetch = primary as SessionManager.PageFetch
                val apiCommon = secondary as ApiCommon
                // Reports status 200 with the given data and then finishes, the same sequence a
                // successful page fetch produces.
                pageFetch.onNext(200, apiCommon)
                pageFetch.onFinish()
            }
            // The overlay is updated with true before the secondary runnable runs.
            11 -> {
                (primary as MyChannelsFragment).updateOverlay(true)
                (secondary as Runnable).run()
            }
            12 -> {
                val footerMenuMoveAction = primary as FooterMenuMoveAction
                // A null tab callback only skips restoreState; the footer move still proceeds.
                val tabCallback = secondary as MenuTabRootFragment.TabCallback?
                val appRoute = footerMenuMoveAction.route
                val bundle = appRoute?.mainArgs
                val moveTask = footerMenuMoveAction.moveTask
                tabCallback?.restoreState(bundle)
                // Without a move task, process runs immediately; otherwise it runs from the task's
                // execute callback.
                if (moveTask == null) {
                    footerMenuMoveAction.process(null)
                } else {
                    moveTask.execute { footerMenuMoveAction.process(null) }
                }
            }
            else -> {
                val activityStatsUploader = primary as ActivityStatsUploader
                val sendQueue = secondary as ActivityStatsUploader.SendQueue
                // The uploader is reset to state 6 only while this queue is still its sender, so a
                // sender installed in the meantime is left alone.
                if (activityStatsUploader.sender == sendQueue) {
                    activityStatsUploader.state = 6
                    activityStatsUploader.sender = null
                }
            }
        }
    }
}
