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
        // Identifiers missing from preferences are simply not set on Crashlytics.
        val prefs = AppContext.getPreferences(context)
        val antennaUserId = prefs.prefs.getString("antenna_user_id", null)
        val advertisingId = prefs.prefs.getString("advertising_id", null)

        if (antennaUserId != null) {
            FirebaseCrashlytics.getInstance().setUserId(antennaUserId)
        }
        if (advertisingId != null) {
            FirebaseCrashlytics.getInstance().setCustomKey("ADID", advertisingId)
        }

        val applicationContext = AntennaApplication.getInstance().applicationContext
        f0.v_2.k(applicationContext)
        f0.v_2.j = false
        AntennaApplication.getInstance()
        val initial: ApiInitial? = SessionManager.instance.initial
        // An empty user ID is treated as absent, and no store call is made.
        val userId = initial?.antenna_user_id?.takeIf { it.isNotEmpty() }
        if (userId != null) {
            // Hand the user ID to the app events store on its executor
            if (!g0.d_2.e) {
                Log.w(g0.d_2.b, "initStore should have been called before calling setUserID")
                g0.d_2.a()
            }
            if (g0.o_2.b() == null) {
                g0.o_2.a_2.e()
            }
            // The executor must exist after the initialization above. Otherwise this throws
            // instead of dropping the ID silently.
            val executor = g0.o_2.b() ?: throw IllegalStateException("Required value was null.")
            executor.execute(g0.c_2(userId, 0))
        }
    }
}
