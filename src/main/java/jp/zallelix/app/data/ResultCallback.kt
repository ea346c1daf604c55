/*
 * Result callback whose kind picks the job: kind 0 totals per-key badge counts into one CountPair
 * for the target callback, and any other kind moves an ActivityStatsUploader from state 2 to 3 on
 * success.
 */
package jp.zallelix.app.data

import jp.zallelix.app.model.activity.ActivityStatsUploader
import app.view.Callback2

class ResultCallback(val kind: Int, val target: Any?) : Callback2<Any?> {

    override fun onResult(t: Any?) {
        when (kind) {
            0 -> {
                val callback = target as Callback2<SessionManager.CountPair>
                val badges = t as HashMap<*, *>
                var itemCount = 0
                var componentCount = 0
                // Every value must be a CountPair; for example, pairs (2,1) and (3,0) give (5,1),
                // and an empty map gives (0,0).
                for (entry in badges.entries) {
                    itemCount += (entry.value as SessionManager.CountPair).itemCount
                    componentCount += (entry.value as SessionManager.CountPair).componentCount
                }
                callback.onResult(SessionManager.CountPair(itemCount, componentCount))
            }
            else -> {
                val uploader = target as ActivityStatsUploader
                val success = t as Boolean
                // State changes before sendPendingStats runs, so a repeated success no longer
                // finds state 2.
                if (success && uploader.state == 2) {
                    uploader.state = 3
                    uploader.sendPendingStats()
                }
            }
        }
    }
}
