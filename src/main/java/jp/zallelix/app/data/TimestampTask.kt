/*
 * Runnable with three jobs picked by taskId. Kinds 0 and 1 store a news or gift-news shown time
 * and set the matching SessionManager date if it is unset. The activity-name constructor, as kind
 * 2, clears the app-events SDK's stored session and source-application data while the app is in
 * the background.
 */
package jp.zallelix.app.data

import android.preference.PreferenceManager
import com.facebook.FacebookSdk
import com.facebook.appevents.internal.ActivityLifecycleTracker
import jp.zallelix.app.application.AntennaApplication
import jp.zallelix.app.application.AppContext
import java.util.Date

class TimestampTask private constructor(val taskId: Int, val owner: Any, val timestamp: Long) : Runnable {
  /**
   * Kind 2 keeps the activity name as owner; the shared branch at the end casts it back to String.
   */
  constructor(timestamp: Long, activityName: String) : this(2, activityName, timestamp)

  /**
   * Only ids 0 and 1 work with a SessionManager owner; any other id reaches the String cast below.
   */
  constructor(owner: SessionManager, timestamp: Long, taskId: Int) : this(taskId, owner, timestamp)

  override fun run() {
    when (taskId) {
      0 -> {
        val sessionManager = owner as SessionManager
        val prefs = AppContext.getPreferences(AntennaApplication.getInstance()).prefs
        prefs.edit().putLong("news_last_shown", timestamp).commit()
        // The first recorded time stays; later runs only rewrite the preference.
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
    // The app-events SDK keeps its session and the logging of its end to itself; only the
    // session it stored is cleared here, once no activity is in the foreground.
    if (ActivityLifecycleTracker.isInBackground()) {
      val editor = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext()).edit()
      editor.remove("com.facebook.appevents.SessionInfo.sessionStartTime")
      editor.remove("com.facebook.appevents.SessionInfo.sessionEndTime")
      editor.remove("com.facebook.appevents.SessionInfo.interruptionCount")
      editor.remove("com.facebook.appevents.SessionInfo.sessionId")
      // apply writes asynchronously, unlike the commit calls in the other branches.
      editor.apply()
      val editor2 = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext()).edit()
      editor2.remove("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage")
      editor2.remove("com.facebook.appevents.SourceApplicationInfo.openedByApplink")
      editor2.apply()
    }
  }
}
