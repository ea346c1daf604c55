/*
 * Describes the device that sends events. current() takes a snapshot at call time from Build, the
 * app preferences, the tablet resource flag and the network monitor. It needs the application
 * instance to exist.
 */
package jp.zallelix.app.data

import android.os.Build
import com.bluelinelabs.logansquare.annotation.JsonObject
import jp.zallelix.app.R
import jp.zallelix.app.application.AntennaApplication
import jp.zallelix.app.application.AppContext

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class BehaviorDevice : JsonObjectBase() {
	companion object {
		private const val serialVersionUID: Long = 1

		@JvmStatic
		fun current(): BehaviorDevice {
			// with runs the block on a new instance and returns it through the trailing this.
			return with(BehaviorDevice(), {
				device_model = Build.MODEL
				os_version = Build.VERSION.RELEASE
				val context = AntennaApplication.getInstance()
				val prefs = AppContext.getPreferences(context).prefs

				// Missing preferences give adid null and tracking_enabled false.
				adid = prefs.getString("advertising_id", null)
				tracking_enabled = prefs.getBoolean("advertising_id_flg", false)
				device_category = if (context.resources.getBoolean(R.bool.isTablet)) "tablet" else "phone"

				val networkMonitor = AppContext.network(context)
				// When offline, network stays null, so the mapper omits it from the JSON.
				if (networkMonitor.isOnline) {
					network = if (networkMonitor.currentNetwork().isWifi()) "wifi" else "mobile"
				}

				this
			})
		}
	}

	@JvmField var adid: String? = null
	@JvmField var tracking_enabled: Boolean = false
	@JvmField var device_category: String? = null
	@JvmField var device_model: String? = null
	@JvmField var os_version: String? = null
	@JvmField var network: String? = null
}
