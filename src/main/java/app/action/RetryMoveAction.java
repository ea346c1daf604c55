/*
 * The splash keeps the launch parameters; start hands them to the HomeActivity as history and
 * shows root 1 again.
 */
package app.action;

import androidx.fragment.app.FragmentActivity;

import app.ui.SplashFragment;
import jp.zallelix.app.activity.HomeActivity;

/**
 * Starts the launch again after a failed start: a fresh splash for the route the splash was
 * launched with.
 */
public final class RetryMoveAction extends StatefulMoveTask {
    public final SplashFragment fragment;

    public RetryMoveAction(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void start() {
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment (null activity) or any other host cancels the retry instead of
        // failing it.
        if (!(activity instanceof HomeActivity)) {
            cancel();
            return;
        }
        HomeActivity home = (HomeActivity) activity;
        // Set before the root is shown, so the history is in place when the root comes up.
        home.setHistory(fragment.launchParams);
        home.showRootFragment(1);
        setResult(null);
    }
}
