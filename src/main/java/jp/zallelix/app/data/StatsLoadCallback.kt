/*
 * Callback for the tracker's stats load: the Boolean result is never read, and a repeat call after
 * the switch to 3 does nothing.
 */
package jp.zallelix.app.data

import app.view.Callback2
import jp.zallelix.app.model.activity.ActivityStatsUploader

/**
 * Told when the tracker's stored stats are loaded (kind 1): a tracker still loading (state 2)
 * becomes loaded (3) and sends what waits.
 */
class StatsLoadCallback(val kind: Int, val tracker: ActivityStatsUploader) : Callback2<Boolean> {
    override fun onResult(result: Boolean?) {
        if (kind == 1 && tracker.state == 2) {
            tracker.state = 3
            tracker.sendPendingStats()
        }
    }
}
