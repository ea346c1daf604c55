/*
 * Sends the stored user and advertising IDs to Firebase Crashlytics, then initializes the Facebook
 * SDK and passes the session's user ID to the app events logger. Each ID is sent only when it is
 * present.
 */
package app.view

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.atomic.AtomicBoolean
import jp.zallelix.app.application.AntennaApplication
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.net.data.ApiInitial

object UserIdentifierSetup {
    @JvmField
    val initialized = AtomicBoolean(false)

    @JvmStatic
    fun setUserIdentifiers(context: Context) {
        val prefs = AppContext.getPreferences(context)
        val antennaUserId = prefs.prefs.getString("antenna_user_id", null)
        val advertisingId = prefs.prefs.getString("advertising_id", null)

        // Missing preference values are skipped rather than sent as null.
        if (antennaUserId != null) {
            FirebaseCrashlytics.getInstance().setUserId(antennaUserId)
        }
        if (advertisingId != null) {
            FirebaseCrashlytics.getInstance().setCustomKey("ADID", advertisingId)
        }

        val applicationContext = AntennaApplication.getInstance().applicationContext
        com.facebook.FacebookSdk.sdkInitialize(applicationContext)
        com.facebook.FacebookSdk.setIsDebugEnabled(false)
        AntennaApplication.getInstance()
        val initial: ApiInitial? = SessionManager.instance.apiInitial
        // A missing initial response or an empty user ID skips the events-logger call.
        val userId = initial?.antenna_user_id?.takeIf { it.isNotEmpty() }
        if (userId != null) {
            // Hand the user ID to the app events store on its executor
            com.facebook.appevents.AppEventsLogger.setUserID(userId)
        }
    }
}
