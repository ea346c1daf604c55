package app.action;

import android.app.Activity;

import app.view.PageViewLogger;
import app.view.FirebaseAnalyticsTracker;
import jp.zallelix.app.data.SessionManager;
import jp.zallelix.app.model.activity.ActivityStats;

public final class BrowserVisitRecorder implements Runnable {
    public final FirebaseAnalyticsTracker tracker;
    public final String url;

    /**
     * The activity argument is accepted but not kept.
     */
    public BrowserVisitRecorder(FirebaseAnalyticsTracker tracker, String url, Activity activity) {
        this.tracker = tracker;
        this.url = url;
    }

    @Override
    public void run() {
        // Logs the visit as the app-internal browser route, with the real URL as the page.
        tracker.trackPageView("app://browser");
        PageViewLogger.logPageView("app://browser", this.url);

        // 外部ブラウザへの遷移をページ種別webとして記録する
        SessionManager session = SessionManager.instance;
        session.updatePageType(ActivityStats.PageType.web);
        session.onWebPageEntered();
    }
}
