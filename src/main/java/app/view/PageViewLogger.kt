package app.view

import android.os.Bundle
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsLogger
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import jp.zallelix.app.application.AntennaApplication

class PageViewLogger {

    companion object AppEventLogger {
        @JvmStatic
        fun logPageView(pageName: String, openUrl: String?) {
            val bundle = Bundle()
            bundle.putString("page_uri", pageName)
            // open_url is added only when it is non-empty.
            if (!UrlCodec.isNullOrEmpty(openUrl)) {
                bundle.putString("open_url", openUrl)
            }
            logEvent(bundle, "app_page_view")
        }

        fun logEvent(bundle: Bundle?, eventName: String?) {
            val applicationContext = AntennaApplication.getInstance().applicationContext
            FacebookSdk.sdkInitialize(applicationContext)
            FacebookSdk.setIsDebugEnabled(false)
            // The SDK changes its shared behaviors set under its own lock; the debug-warning
            // behavior is added alongside debug-info.
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
            val acs = AppEventsLogger.newLogger(AntennaApplication.getInstance().applicationContext)
            var handled = false
            // A non-null bundle is logged directly. The null-bundle path below runs only when the
            // crash-shield check is false, and errors there are passed to the shield rather than thrown.
            if (bundle != null) {
                acs.logEvent(eventName, bundle)
                handled = true
            }
            if (!handled && !CrashShieldHandler.isObjectCrashing(acs)) {
                try {
                    acs.logEvent(eventName, null)
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(e, acs)
                }
            }
        }
    }
}
