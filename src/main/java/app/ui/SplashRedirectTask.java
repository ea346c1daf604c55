package app.ui;

import app.view.BehaviorTracker;
import app.view.FirebaseAnalyticsTracker;
import app.view.PageViewLogger;

/**
 * Splash step that tracks and logs a page view of the splash screen.
 */
public final class SplashRedirectTask extends SplashFragment.SplashSequence.SplashTask {
  public SplashRedirectTask(SplashFragment.SplashSequence state) {
    // Inner-class constructor; the task is bound to the given cover state.
    state.super();
  }

  @Override
  public final void execute() {
    FirebaseAnalyticsTracker.getInstance(BehaviorTracker.getInstance().context).trackPageView("app://splash");
    PageViewLogger.logPageView("app://splash", null);
  }
}
