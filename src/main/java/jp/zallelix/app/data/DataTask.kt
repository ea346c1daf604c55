/*
 * Runnable whose taskId picks one of two SessionManager updates: 0 drops the cached my_menu page,
 * and any other id stamps the magazine-follow time and resets read state.
 */
package jp.zallelix.app.data

import jp.zallelix.app.application.AntennaApplication
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.net.data.ApiCommon

class DataTask(val owner: SessionManager, val taskId: Int) : Runnable {
  override fun run() {
    when (taskId) {
      0 -> {
        val sessionManager = owner
        val it = sessionManager.pageCache
        val apiCommon = it.get("app://my_menu") as? ApiCommon
        // Only an ApiCommon entry is removed; an entry of any other type stays.
        if (apiCommon != null) {
          it.remove("app://my_menu")
        }
      }
      else -> {
        // One timestamp feeds both the preference and readState.createdAt, so the two match.
        val lastFetched = System.currentTimeMillis()
        AppContext.getPreferences(AntennaApplication.getInstance()).prefs.edit()
            .putLong("magazine_follow_last_shown", lastFetched).commit()
        val sessionManager = owner
        val readState = sessionManager.readState
        if (readState != null) {
          readState.createdAt = lastFetched
          readState.deletedIds.clear()
        }
      }
    }
  }
}
