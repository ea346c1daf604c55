/*
 * Persists the system news shown time with a synchronous commit, and sets the session's
 * lastBehaviorShown from it only when that is still null.
 */
package jp.zallelix.app.data

import jp.zallelix.app.application.AntennaApplication
import jp.zallelix.app.application.AppContext
import java.util.Date

class SystemNewsTask(val owner: SessionManager, val timestamp: Long) : Runnable {
  override fun run() {
    AppContext.getPreferences(AntennaApplication.getInstance()).prefs.edit()
        .putLong("system_news_last_shown", timestamp).commit()
        val sessionManager = owner
        // An existing value is kept, so the first recorded time wins.
        if (sessionManager.lastBehaviorShown == null) {
          sessionManager.lastBehaviorShown = Date(timestamp)
        }
  }
}
