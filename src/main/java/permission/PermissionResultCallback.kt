/*
 * Clears the holder's in-flight request marker once the permission answer arrives, whether the
 * answer was granted or refused.
 */
package permission

import androidx.activity.result.ActivityResultCallback
import app.notification.PermissionHolder
import jp.zallelix.app.activity.HomeActivity

/**
 * Receives the answer to the notification permission request, which is then no longer in
 * flight for this activity.
 */
internal class PermissionResultCallback(
    val requestCode: Int,
    val holder: PermissionHolder,
    val activity: HomeActivity
) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
        // An identity check: the marker is cleared only while it still points at this activity, so
        // a request held by another activity is left in place.
        if (holder.requestState === activity) {
            holder.requestState = null
        }
    }
}
