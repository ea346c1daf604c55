/*
 * Shared mutable state, restricted to API 33 and later, for a permission request: whether it was
 * requested, a NodeActivityHost and a String launcher.
 */
package app.notification

import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.RequiresApi
import app.fragment.NodeActivityHost

@RequiresApi(33)
internal object PermissionHolder {

    var requested: Boolean = false
    var requestState: NodeActivityHost? = null
    var launcher: ActivityResultLauncher<String>? = null
}
