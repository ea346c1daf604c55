/*
 * Handles the exit of the system splash screen, available from API 31, by removing its view
 * straight away instead of animating it, which leaves the screen to the app's own splash.
 */
package home;

import android.os.Build;
import android.window.SplashScreen;
import android.window.SplashScreenView;

import androidx.annotation.RequiresApi;

import jp.zallelix.app.activity.HomeActivity;

/**
 * Ends the system splash screen at once: the app's own splash fragment takes over.
 */
@RequiresApi(Build.VERSION_CODES.S)
public final class SplashExitListener implements SplashScreen.OnExitAnimationListener {
    public final HomeActivity activity;

    public SplashExitListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSplashScreenExit(SplashScreenView view) {
        view.remove();
    }
}
