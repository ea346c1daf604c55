package jp.zallelix.app.data

import android.preference.PreferenceManager
import jp.zallelix.app.application.AntennaApplication
import jp.zallelix.app.application.AppContext
import java.util.Date

/**
 * Ids 0 and 1 store "last shown" times for the session manager; any other id ends an app-events
 * session for the activity name.
 */
class TimestampTask private constructor(val taskId: Int, val owner: Any, val timestamp: Long) : Runnable {
  constructor(timestamp: Long, activityName: String) : this(2, activityName, timestamp)

  constructor(owner: SessionManager, timestamp: Long, taskId: Int) : this(taskId, owner, timestamp)

  override fun run() {
    when (taskId) {
      0 -> {
        val sessionManager = owner as SessionManager
        val prefs = AppContext.getPreferences(AntennaApplication.getInstance()).prefs
        prefs.edit().putLong("news_last_shown", timestamp).commit()
        // The preference is always overwritten, but the in-memory date is set only the first time.
        if (sessionManager.lastPushShown == null) {
          sessionManager.lastPushShown = Date(timestamp)
        }
        return
      }
      1 -> {
        val sessionManager = owner as SessionManager
        val prefs = AppContext.getPreferences(AntennaApplication.getInstance()).prefs
        prefs.edit().putLong("gift_news_last_shown", timestamp).commit()
        if (sessionManager.lastPopupShown == null) {
          sessionManager.lastPopupShown = Date(timestamp)
        }
        return
      }
    }
    val activityName = owner as String
    if (o0.c_2.g == null) {
      o0.c_2.g = o0.j_2(timestamp, null)
    }
    // The stored session is cleared only when the counter is at zero or below; the preference keys
    // are removed and the cached value reset.
    if (o0.c_2.f.get() <= 0) {
      o0.k_2.c(activityName, o0.c_2.g, o0.c_2.i)
      val editor = PreferenceManager.getDefaultSharedPreferences(f0.v_2.a()).edit()
      editor.remove("com.facebook.appevents.SessionInfo.sessionStartTime")
      editor.remove("com.facebook.appevents.SessionInfo.sessionEndTime")
      editor.remove("com.facebook.appevents.SessionInfo.interruptionCount")
      editor.remove("com.facebook.appevents.SessionInfo.sessionId")
      editor.apply()
      val editor2 = PreferenceManager.getDefaultSharedPreferences(f0.v_2.a()).edit()
      editor2.remove("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage")
      editor2.remove("com.facebook.appevents.SourceApplicationInfo.openedByApplink")
      editor2.apply()
      o0.c_2.g = null
    }
    // The lock on e guards the write to d.
    synchronized(o0.c_2.e) {
      o0.c_2.d = null
    }
  }
}
