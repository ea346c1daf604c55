package app.ui;

import app.view.BehaviorTracker;
import app.view.Navigator;
import app.view.PageViewLogger;

/**
 * Splash step that opens the splash screen and logs a page view for it.
 */
public final class SplashRedirectTask extends SplashFragment.SplashSequence.SplashTask {
  public SplashRedirectTask(SplashFragment.SplashSequence state) {
    // Inner-class constructor; the task is bound to the given cover state.
    state.super();
  }

  @Override
  public final void execute() {
    Navigator.of(BehaviorTracker.getInstance().context).open("app://splash");
    PageViewLogger.logPageView("app://splash", null);
  }
}
