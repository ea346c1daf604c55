package rules

import android.util.Log
import androidx.annotation.RestrictTo
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject
import settings.ConfigLoader
import settings.ConfigRepository
import settings.JsonUtils

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object RestrictiveRules {
	@JvmField
	val TAG: String? = RestrictiveRules::class.java.canonicalName

	@JvmField
	var enabled2: Boolean = false
	@JvmField
	val rules: MutableList<RestrictiveRule> = ArrayList()
	@JvmField
	val eventNames = CopyOnWriteArraySet<String>()

	/**
	 * Returns the param value of the first rule named str whose param key equals str2, or null
	 * when nothing matches or a failure occurs.
	 */
	fun getMatchedRuleType(str: String?, str2: String?): String? {
		if (CrashShieldHandler.isObjectCrashing(this)) {
			return null
		}
		try {
			try {
				// Iterates over a copy so that loadRules clearing or adding entries does not
				// change this pass.
				for (restrictiveRule in ArrayList(rules)) {
					if (str != restrictiveRule.name) {
						continue
					} else {
						for (str3 in restrictiveRule.params.keys) {
							if (str2 == str3) {
								return restrictiveRule.params[str3]
							}
						}
					}
				}
				return null
			} catch (e: Exception) {
				Log.w(TAG, "getMatchedRuleType failed", e)
				return null
			}
		} catch (th: Throwable) {
			CrashShieldHandler.handleThrowable(th, this)
			return null
		}
	}

	fun loadRules() {
		var json: JSONObject? = null
		if (CrashShieldHandler.isObjectCrashing(this)
		) {
			return
		}
		try {
			val applicationContext = FacebookSdk.getApplicationId()
			val config2: ConfigRepository? = ConfigLoader.load(applicationContext, false)
			if (config2 == null) {
				return
			}
			val str = config2.rulesJson
			if (str != null && str.length != 0) {
				json = JSONObject(str)
			}
			if (json == null) {
				return
			}
			// Old rules are dropped only after non-empty JSON has parsed, so a missing or empty
			// rulesJson keeps the previous set.
			rules.clear()
			eventNames.clear()
			val keys = json.keys()
			while (keys.hasNext()) {
				val next = keys.next()
				// A key whose value is not an object throws here, and the remaining keys are
				// skipped, leaving the set partly loaded.
				val optJSONObject = json.getJSONObject(next)
				if (optJSONObject != null) {
					val optJSONObject2 = optJSONObject.optJSONObject("restrictive_param")
					val restrictiveRule = RestrictiveRule(next, HashMap())
					// A rule without restrictive_param is not stored, but its key can still be
					// added to eventNames below.
					if (optJSONObject2 != null) {
						restrictiveRule.params = JsonUtils.toStringMap(optJSONObject2)
						rules.add(restrictiveRule)
					}
					if (optJSONObject.has("process_event_name")) {
						eventNames.add(next)
					}
				}
			}
		} catch (e: Exception) {
		} catch (th: Throwable) {
			CrashShieldHandler.handleThrowable(th, this)
		}
	}

	class RestrictiveRule(val name: String, var params: Map<String, String>)
}
