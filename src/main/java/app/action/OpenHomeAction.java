/*
 * Moves from the splash screen to a history route on the home screen. With no target the task
 * completes at once. If the current activity already is a HomeActivity, it navigates there in
 * place and completes, 100 ms later when delayLaunch is set and work is pending. Otherwise the
 * ActivityMoveAction path launches the intent from createIntent.
 */
package app.action;

import android.content.Intent;

import app.ui.SplashFragment;

import jp.zallelix.app.activity.AppRoute;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.application.AppContext;

public final class OpenHomeAction extends ActivityMoveAction {
    public final AppRoute target;

    public OpenHomeAction(SplashFragment fragment, AppRoute target) {
        super(fragment);
        this.target = target;
    }

    @Override
    public final Intent createIntent() {
        return HomeActivity.createHistoryIntent(activity, target, HomeActivity.LaunchSource.INTERNAL);
    }

    @Override
    public final void start() {
        if (target == null) {
            setResult(null);
        } else if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).navigateToHistory(target);
            Runnable onFinish = new Runnable() {
                @Override
                public void run() {
                    setResult(null);
                }
            };
            if (delayLaunch && hasPendingWork()) {
                AppContext.postDelayed(onFinish, 100L);
            } else {
                onFinish.run();
            }
        } else {
            super.start();
        }
    }
}
