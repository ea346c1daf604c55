package app.analytics

import androidx.annotation.RestrictTo
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.FacebookSdk
import app.events.AnalyticsEvent
import app.internal.ChannelCallback
import app.internal.FetchedSettings
import app.internal.FlingBehavior
import org.json.JSONArray
import org.json.JSONObject

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object DeprecatedEventFilter {
    /**
     * Events that are kept but have some parameters marked deprecated; only this list is cleared
     * on reload.
     */
    internal val deprecatedEvents: ArrayList<DeprecatedEvent> = ArrayList()
    internal val deprecatedNames = HashSet<String?>()
    internal var enabled: Boolean = false


    internal class DeprecatedEvent(val name: String, var deprecatedParams: MutableList<String?>)

    @JvmStatic
    fun filterDeprecatedEvents(events: ArrayList<AnalyticsEvent>) {
        /**
         * Once the crash guard has flagged this class, filtering is skipped and the list is left
         * as it was.
         */
        if (CrashShieldHandler.isObjectCrashing(DeprecatedEventFilter::class.java)) {
            return
        }

        try {
            if (!enabled) {
                return
            } else {
                // Removes through the iterator, so the list can shrink while it is walked.
                val itr: MutableIterator<AnalyticsEvent> = events.iterator()
                while (itr.hasNext()) {
                    val event: AnalyticsEvent = itr.next() as AnalyticsEvent
                    if (deprecatedNames.contains(event.name)) {
                        itr.remove()
                    }
                }
            }
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, DeprecatedEventFilter::class.java)
        }
    }

    @Synchronized
    fun loadDeprecatedEvents() {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return
        }

        try {
            val appId: String? = FacebookSdk.getApplicationId()
            val settings: FetchedSettings? = ChannelCallback.querySettings(appId, false)
            // With no settings, or no metadata string, the earlier state is kept.
            if (settings == null) {
                return
            }

            val jsonString: String? = settings.mTrackMetadata
            if (!jsonString.isNullOrEmpty()) {
                val result: JSONObject = JSONObject(jsonString)
                deprecatedEvents.clear()

                val keys: Iterator<String> = result.keys()
                while (keys.hasNext()) {



                    val eventName: String = keys.next()
                    // getJSONObject throws when a value is not an object; the catch below then
                    // ends the whole load, which can leave it half applied.
                    val eventResult: JSONObject? = result.getJSONObject(eventName)
                    if (eventResult != null) {
                        // A whole-event flag wins, and any parameter list for that event is
                        // ignored.
                        if (eventResult.optBoolean("is_deprecated_event")) {
                            deprecatedNames.add(eventName)
                        } else {
                            val deprecatedParams: JSONArray? = eventResult.optJSONArray("deprecated_param")
                            val param: MutableList<String?> = mutableListOf()
                            val deprecatedEvent: DeprecatedEvent = DeprecatedEvent(eventName, param)
                            if (deprecatedParams != null) {
                                // With no array given, the event keeps an empty parameter list.
                                deprecatedEvent.deprecatedParams = FlingBehavior.toStringList(deprecatedParams)
                            }

                            deprecatedEvents.add(deprecatedEvent)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // catch and ignore any exceptions
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, this)
        }
    }
}
