/*
 * Result callback whose kind picks the job: kind 0 wipes the context's app preferences and then
 * runs an optional Runnable, while any other kind finishes a stats send task by recording the
 * returned send date for its stats target and reporting whether a date arrived.
 */
package jp.zallelix.app.data

import android.content.Context
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.model.activity.ActivityStats
import jp.zallelix.app.model.activity.ActivityStatsUploader
import app.view.Callback2
import java.util.Date

class ActivityCallback(val kind: Int, val target: Any?, val next: Any?) : Callback2<Any?> {
  override fun onResult(t: Any?) {
    when (kind) {
      0 -> {
        val context = target as Context
        val completion = next as Runnable?
        AppContext.getPreferences(context).prefs.edit().clear().commit()
        completion?.run()
      }
      else -> {
        val sendTask = target as ActivityStatsUploader.SendTask
        val completion = next as Callback2<Boolean>?
        val date = t as Date?
        sendTask.state = 6
        // A null date leaves every last-sent time unchanged.
        if (date != null) {
          val sentAt = date.time
          when (sendTask.stats.statsTarget) {
            ActivityStats.StatsTarget.session -> AppContext.getPreferences(sendTask.context).prefs.edit()
                .putLong("tracking_session_last_sent", sentAt).commit()
            ActivityStats.StatsTarget.daily -> AppContext.getPreferences(sendTask.context).prefs.edit()
                .putLong("tracking_daily_last_sent", sentAt).commit()
            ActivityStats.StatsTarget.day14 -> AppContext.getPreferences(sendTask.context).prefs.edit()
                .putLong("tracking_dey14_last_sent", sentAt).commit()
            else -> {}
          }
        }
        // This is true exactly when a date came back; for example, a null date reports false.
        completion?.onResult(date?.time != null)
      }
    }
  }
}
