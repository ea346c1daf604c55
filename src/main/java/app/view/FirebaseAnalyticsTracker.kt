/*
 * Keeps one tracker for the whole process, created lazily by getInstance and held in an atomic
 * reference, which logs events to Firebase Analytics. Two slots, currentPage and pendingPage, each
 * hold an open view with its start time. Opening a view closes the older one in the same slot, and
 * closing a view logs app_page_hide with the elapsed time. The companion records the current
 * activity weakly, so trackPageView can post a ScreenViewTracker for it. ApiTimingListener times
 * one request from its construction and logs app_timing through the shared tracker, creating the
 * tracker if none exists.
 */
package app.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.net.ParamEntry
import app.notification.NotificationTask
import app.log.Logger
import com.google.firebase.analytics.FirebaseAnalytics
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Matcher
import java.util.regex.Pattern
import jp.zallelix.app.application.AntennaApplication
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.SessionManager

/**
 * Sends page views, events and API timings to Firebase Analytics, and sets user dimensions cd1 to
 * cd5 when constructed.
 */
class FirebaseAnalyticsTracker(context: Context) {
	/**
	 * The page opened by trackPageView. It is volatile, so a write on one thread is seen on the
	 * others.
	 */
	@Volatile
	var currentPage: PageView? = null
	/**
	 * The screen view opened by startScreenView; endScreenView or the next trackPageView closes
	 * it.
	 */
	@Volatile
	var pendingPage: PageView? = null
	val analytics: FirebaseAnalytics
	val initialized = AtomicBoolean()
	/** Set while the app's activity is stopped. */
	val inBackground = AtomicBoolean()

	init {
		// Only the application context is passed on, so building the tracker from an activity does
		// not tie the tracker to that activity.
		analytics = FirebaseAnalytics.getInstance(context.applicationContext)
		// User properties are sent once per tracker. That is once per process through getInstance,
		// unless clearInstance drops the tracker and a new one is built.
		sendUserDimensions()
	}

	/**
	 * Ends the open page only when str is null or matches its label, and logs app_page_hide with
	 * the elapsed milliseconds.
	 */
	fun endPageView(str: String?) {
		val pageView = currentPage ?: return
		if (str != null && str != pageView.label) {
			return
		}
		// The slot is cleared before logging, so a second call for the same page logs nothing.
		currentPage = null
		val bundle = Bundle()
		bundle.putString("label", pageView.label)
		bundle.putLong("duration", System.currentTimeMillis() - pageView.startTime)
		analytics.logEvent("app_page_hide", bundle)
	}

	/**
	 * Works like endPageView but on the pendingPage slot; both slots log the same app_page_hide
	 * event, which does not say which slot it came from.
	 */
	fun endScreenView(str: String?) {
		val pageView = pendingPage ?: return
		if (str != null && str != pageView.label) {
			return
		}
		pendingPage = null
		val bundle = Bundle()
		bundle.putString("label", pageView.label)
		bundle.putLong("duration", System.currentTimeMillis() - pageView.startTime)
		analytics.logEvent("app_page_hide", bundle)
	}

	/** Opens a screen view that [endScreenView] closes, ending any screen view still open. */
	fun startScreenView(str: String?) {
		endScreenView(null)
		pendingPage = PageView(str)
	}

	/**
	 * The label is left out of the bundle when it is null, while a null category or action is
	 * stored as a null string value.
	 */
	fun trackEvent(category: String?, action: String?, label: String?) {
		val bundle = Bundle()
		bundle.putString("category", category)
		bundle.putString("action", action)
		if (label != null) {
			bundle.putString("label", label)
		}
		AppContext
		analytics.logEvent("app_event", bundle)
	}

	/**
	 * Any open page is closed first, so each page gets at most one hide event before the next view
	 * starts.
	 */
	fun trackPageView(str: String?) {
		// Both slots are closed, so a screen view opened by startScreenView also ends at the next
		// page view.
		endScreenView(null)
		endPageView(null)
		// The screen tracker is posted only while the recorded activity is still reachable.
		val activityHolder = getCurrentActivity()
		if (activityHolder != null) {
			// The weak reference is read again here, because it may have been cleared after
			// getCurrentActivity checked it.
			val activity = activityHolder.activity.get()
			if (activity != null) {
				val screenTracker = ScreenViewTracker(this, str, activity)
				AppContext.post(screenTracker)
			}
		}
		// Opening the page after both slots are closed keeps each slot to a single open view.
		currentPage = PageView(str)
		val bundle = Bundle()
		bundle.putString("label", str)
		AppContext
		analytics.logEvent("app_page_view", bundle)
	}

	fun sendUserDimensions() {
		// Properties are collected first and set together at the end; a key left out of the map is
		// not set in this call.
		val hashMap = HashMap<String, String>()
		val application = AntennaApplication.getInstance()
		val preferences = AppContext.getPreferences(application)
		val currentTimeMillis = System.currentTimeMillis()
		val sharedPreferences = preferences.prefs
		// Whole days since first install. A missing key reads as 0, which gives a very large count
		// and the "270-" bucket.
		val n = (currentTimeMillis - sharedPreferences.getLong("first_install_time", 0L)) / TimeUnit.DAYS.toMillis(1)
		// Buckets are inclusive day ranges, for example 10 days gives "7-10" and 15 days gives
		// "15-29".
		val str = if (n < 1L) {
			"0-0"
		} else if (n < 2L) {
			"1-1"
		} else if (n < 4L) {
			"2-3"
		} else if (n < 7L) {
			"4-6"
		} else if (n < 11L) {
			"7-10"
		} else if (n < 15L) {
			"11-14"
		} else if (n < 30L) {
			"15-29"
		} else if (n < 45L) {
			"30-44"
		} else if (n < 60L) {
			"45-59"
		} else if (n < 90L) {
			"60-89"
		} else if (n < 120L) {
			"90-119"
		} else if (n < 180L) {
			"120-179"
		} else if (n < 270L) {
			"180-269"
		} else {
			"270-"
		}
		// A clock set before the install time gives a negative day count, which falls into "0-0".
		hashMap["cd1"] = str
		var str2: String? = null
		try {
			// The system check comes first, so notifications blocked for the app show as
			// "disabled" whatever the app's own switches say.
			if (!NotificationTask.canShowNotifications(application)) {
				str2 = "disabled"
			} else if (!sharedPreferences.getBoolean("notification_enabled", true)) {
				str2 = "off"
			} else {
				// cd2 takes "disabled", "off", "all" or "on", with "_effect" appended when effects
				// are enabled.
				str2 = if (sharedPreferences.getBoolean("notification_lock_screen_enabled", true)) "all" else "on"
				// With the lock screen and effects both enabled, cd2 is "all_effect"; with both
				// disabled, it is "on".
				if (sharedPreferences.getBoolean("notification_effect_enabled", false)) {
					val sb = StringBuilder()
					sb.append(str2)
					sb.append("_effect")
					str2 = sb.toString()
				}
			}
		} catch (th: Throwable) {
			// Any failure while reading notification state leaves cd2 unset.
			Logger.ensureLoaded()
			str2 = null
		}
		if (str2 != null) {
			hashMap["cd2"] = str2
		}
		AntennaApplication.getInstance()
		// cd3 is whatever page option the session holds at this moment; null leaves it unset.
		val pageOption = SessionManager.instance.pageOptions.get()
		if (pageOption != null) {
			hashMap["cd3"] = pageOption
		}
		val seed = preferences.userGroupingSeed
		// A seed of 0.5 gives 10.0 and "g10", and a seed of 0.0 gives "g00".
		val str3 = if (seed != null) {
			// A seed of 0.37 gives 7.4, then 7, then "g07". The min keeps 1.0 at "g19".
			String.format(Locale.ROOT, "g%02d", *arrayOf<Any>(Math.min((seed.toFloat() * 20.0f).toInt(), 19)))
		} else {
			null
		}
		if (str3 != null) {
			hashMap["cd4"] = str3
		}
		// A stored count of -1 means unknown, and cd5 is then left out.
		val followCount = sharedPreferences.getInt("follow_magazine_count", -1)
		val num = if (followCount < 0) {
			null
		} else {
			followCount
		}
		val str4 = if (num != null) {
			// Counts above 20 are clamped to "m20", and 5 gives "m05".
			String.format(Locale.ROOT, "m%02d", *arrayOf<Any>(Math.min(num, 20)))
		} else {
			null
		}
		if (str4 != null) {
			hashMap["cd5"] = str4
		}
		// Each entry becomes one user property. The order of the HashMap does not matter, as each
		// call sets its own key.
		for (entry in hashMap.entries) {
			val key = entry.key
			val value = entry.value
			analytics.setUserProperty(key, value)
		}
	}

	/**
	 * Holds the activity weakly so that tracking does not keep it alive.
	 */
	class ActivityHolder(activity: Activity, depth: Int) {
		val activity: WeakReference<Activity>
		/**
		 * setCurrentActivity only ever sets this to 1. A holder whose depth is above 1 is not
		 * replaced by a different activity.
		 */
		var depth: Int = 0

		init {
			this.activity = WeakReference(activity)
			this.depth = depth
		}
	}

	/**
	 * Reports request duration. INITIAL requests are always reported, and other kinds only when
	 * they take longer than 20000 ms.
	 */
	class ApiTimingListener(
		application: AntennaApplication,
		val requestKind: RequestKind,
		val variableName: String?
	) : StateListener {
		/**
		 * Only the application context is kept, so the listener can later create the shared
		 * tracker without holding an activity.
		 */
		val appContext: Context?
		val startTime: Long

		init {
			appContext = application.applicationContext
			// Timing starts at construction, so the listener has to be built just as the request
			// begins.
			startTime = System.currentTimeMillis()
		}

		/**
		 * onProgress and onPause follow the same rule: a 25000 ms BEHAVIOR request is reported,
		 * and a 15000 ms one is not. Each call reports again, so one request can log several
		 * app_timing events.
		 */
		override fun onProgress(i: Int) {
			var j = System.currentTimeMillis()
			j -= startTime
			if (requestKind == RequestKind.INITIAL || j > 20000) {
				reportTiming(variableName, j)
			}
		}

		/**
		 * On stop, only INITIAL requests are reported, whatever the duration.
		 */
		override fun onStop() {
			if (requestKind == RequestKind.INITIAL) {
				val elapsed = System.currentTimeMillis() - startTime
				reportTiming(variableName, elapsed)
			}
		}

		override fun onPause() {
			var j = System.currentTimeMillis()
			j -= startTime
			if (requestKind == RequestKind.INITIAL || j > 20000) {
				reportTiming(variableName, j)
			}
		}

		/**
		 * The event is dropped only when no shared tracker exists and no application context was
		 * saved.
		 */
		fun reportTiming(str: String?, j: Long) {
			val bundle = Bundle()
			bundle.putString("category", "API")
			bundle.putString("variable", str)
			bundle.putLong("duration", j)
			// When no shared tracker exists, one is created from the saved application context.
			var tracker = instance.get()
			if (tracker == null) {
				val context = appContext
				if (context != null) {
					tracker = getInstance(context)
				}
			}
			if (tracker != null) {
				AppContext
				tracker.analytics.logEvent("app_timing", bundle)
			}
		}
	}

	/**
	 * Lifecycle hooks of a timed request; NOOP_LISTENER is the implementation that does nothing,
	 * for callers that need no timing.
	 */
	interface StateListener {
		fun onProgress(i: Int)

		fun onStop()

		fun onPause()
	}

	/**
	 * Decides how a request's parameter is named in timing events: INITIAL and BEHAVIOR use fixed
	 * names, and the others derive the name from the path.
	 */
	enum class RequestKind {
		INITIAL {
			public override fun describe(paramEntry: ParamEntry?): String? {
				return "initial"
			}
		},
		BEHAVIOR {
			public override fun describe(paramEntry: ParamEntry?): String? {
				return "behavior"
			}
		},
		/**
		 * COMMON_GET and COMMON_POST use the default describe.
		 */
		COMMON_GET,
		/**
		 * Appends "(prefetch)" to the default description unless that description is null.
		 */
		COMMON_PREFETCH {
			// For example, "/api/1.2.3/feed" gives "feed(prefetch)", and a null entry stays null.
			public override fun describe(paramEntry: ParamEntry?): String? {
				val describe = super.describe(paramEntry)
				return if (describe != null) {
					"$describe(prefetch)"
				} else describe
			}
		},
		COMMON_POST;

		/**
		 * Keeps the text after the first /x.y.z/ segment, so "/api/1.2.3/feed" gives "feed". An
		 * empty remainder keeps the full value, and anything starting with device_token becomes
		 * "device_token". A null value throws.
		 */
		open fun describe(paramEntry: ParamEntry?): String? {
			if (paramEntry == null) {
				return null
			}
			var str: String = paramEntry.value!!
			// The pattern needs three dot-separated numbers between slashes, so a value such as
			// "/v1/feed" does not match and is returned whole.
			val matcher: Matcher = RequestKind.Companion.VERSION_PATTERN.matcher(str)
			if (matcher.find()) {
				str = str.substring(matcher.end())
				// "/api/1.2.3/" leaves an empty remainder, so the full value is returned.
				if (str.isEmpty()) {
					str = paramEntry.value!!
				} else if (str.startsWith("device_token")) {
					str = "device_token"
				}
			}
			return str
		}

		companion object {
			@JvmField
			val VERSION_PATTERN: Pattern = Pattern.compile("\\/\\d+\\.\\d+\\.\\d+\\/")
		}
	}

	/**
	 * The start time is taken at construction, in wall-clock milliseconds; ending the view
	 * subtracts it from the time of the end call.
	 */
	class PageView(val label: String?) {
		val startTime: Long

		init {
			startTime = System.currentTimeMillis()
		}
	}

	companion object {
		/**
		 * Holds the single shared tracker. clearInstance empties it, so the next getInstance
		 * builds a new tracker and sends user properties again.
		 */
		@JvmField
		val instance: AtomicReference<FirebaseAnalyticsTracker>
		@JvmField
		val currentActivity: AtomicReference<ActivityHolder?>
		@JvmField
		val NOOP_LISTENER: StateListener

		init {
			instance = AtomicReference()
			currentActivity = AtomicReference()
			NOOP_LISTENER = object : StateListener {
				override fun onStop() {
				}

				override fun onProgress(i: Int) {
				}

				override fun onPause() {
				}
			}
		}

		/**
		 * A holder whose activity was collected counts the same as no holder, so callers get
		 * either null or a holder whose activity was alive at the check.
		 */
		@JvmStatic
		fun getCurrentActivity(): ActivityHolder? {
			val activityHolder = currentActivity.get()
			return if (activityHolder == null || activityHolder.activity.get() == null) {
				null
			} else activityHolder
		}

		@JvmStatic
		fun getInstance(context: Context): FirebaseAnalyticsTracker {
			var analyticsTracker: FirebaseAnalyticsTracker? = instance.get()
			if (analyticsTracker == null) {
				val atomicReference = instance
				synchronized(atomicReference) {
					analyticsTracker = atomicReference.get()
					if (analyticsTracker == null) {
						analyticsTracker = FirebaseAnalyticsTracker(context)
						atomicReference.set(analyticsTracker)
					}
				}
			}
			// The assertion holds, because every path either read a tracker or set the local
			// variable to a new one.
			return analyticsTracker!!
		}

		@JvmStatic
		fun setCurrentActivity(activity: Activity) {
			val activityHolder = getCurrentActivity()
			if (activityHolder != null) {
				if (activityHolder.activity.get() === activity) {
					activityHolder.depth = 1
					return
				} else if (activityHolder.depth > 1) {
					return
				}
			}
			currentActivity.set(ActivityHolder(activity, 1))
		}

		@JvmStatic
		fun clearInstance() {
			instance.set(null)
		}
	}
}
