/*
 * Starts ApiStandIn only to get an address, points the app at it through app.api.base_url, then
 * stops it so every call from the launch fails. It then launches HomeActivity from the package's
 * launch intent. The test waits until the latest dialog shows the network-error text and checks
 * that the splash fragment is still visible. It runs without StartedAppTest's setup and uses only
 * that class's static waitFor and texts helpers.
 */
package app.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import jp.zallelix.app.R;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;

/** The splash's initial call against a stand-in that is gone. */
@RunWith(RobolectricTestRunner.class)
public class SplashFragmentTest {

    @Test
    public void failedInitialCallShowsTheSplashError() throws Exception {
        ApiStandIn server = ApiStandIn.start();
        System.setProperty("app.api.base_url", server.baseUrl());
        server.stop();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, as in AppStart, so the launch starts with the permission already held.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        String message = app.getString(R.string.label_dialog_nw_error);
        StartedAppTest.waitFor(30, () -> shows(ShadowDialog.getLatestDialog(), message));
        assertTrue(SplashFragment.findSplashFragment(activity.getSupportFragmentManager()).isVisible());
    }

    private static boolean shows(Dialog dialog, String text) {
        return dialog != null && dialog.isShowing() && StartedAppTest.texts(dialog.getWindow().getDecorView(), new java.util.ArrayList<>()).contains(text);
    }
}
