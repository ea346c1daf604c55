/*
 * A single call at start creates the default Firebase app, which Firebase components that use the
 * default instance need before their first use.
 */
package startup

import android.content.Context
import com.google.firebase.FirebaseApp

/**
 * The SDK set-up at start that nothing else does: Firebase (messaging, analytics and crash
 * reporting hang on the default app). Facebook is set up with the user identifiers and AppsFlyer by
 * the launch activity.
 */
object AppInitializer {
    @JvmStatic
    fun init(context: Context) {
        FirebaseApp.initializeApp(context)
    }
}
