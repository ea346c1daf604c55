/*
 * The launcher starts null and is set once registered; JvmField exposes it to Java as a plain
 * field.
 */
package app.activityresult

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/**
 * Holds the launcher registered for one sign-in result, so the result callback can unregister it.
 */
class LauncherHolder {
    @JvmField
    var launcher: ActivityResultLauncher<Intent>? = null
}
