package app.view

import android.os.Bundle
import jp.zallelix.app.application.AntennaApplication

class PageViewLogger {

    companion object AppEventLogger {
        @JvmStatic
        fun logPageView(pageName: String, openUrl: String?) {
            val bundle = Bundle()
            bundle.putString("page_uri", pageName)
            // open_url is added only when it is non-empty.
            if (!UrlCodec.isEmpty(openUrl)) {
                bundle.putString("open_url", openUrl)
            }
            logEvent(bundle, "app_page_view")
        }

        fun logEvent(bundle: Bundle?, eventName: String?) {
            val applicationContext = AntennaApplication.getInstance().applicationContext
            f0.v_2.k(applicationContext)
            f0.v_2.j = false
            val loggingBehaviors = f0.v_2.c
            // The behaviors set is shared, so it is changed under its own lock. The debug-warning
            // behavior is added alongside debug-info.
            synchronized(loggingBehaviors) {
                loggingBehaviors.add(f0.f0_2.APP_EVENTS)
                if (loggingBehaviors.contains(f0.f0_2.GRAPH_API_DEBUG_INFO) && !loggingBehaviors.contains(f0.f0_2.GRAPH_API_DEBUG_WARNING)) {
                    loggingBehaviors.add(f0.f0_2.GRAPH_API_DEBUG_WARNING)
                }
            }
            val acs = g0.o_2(AntennaApplication.getInstance().applicationContext, null)
            var handled = false
            // A non-null bundle is logged directly. The null-bundle path below runs only when the
            // b1.a_2.b check is false, and errors there are passed to b1.a_2.a rather than thrown.
            if (bundle != null) {
                acs.d(eventName, bundle)
                handled = true
            }
            if (!handled && !b1.a_2.b(acs)) {
                try {
                    acs.d(eventName, null)
                } catch (e: Throwable) {
                    b1.a_2.a(acs, e)
                }
            }
        }
    }
}
