/*
 * Runs without StartedAppTest's setup: it clears the app's preferences, sends the install-referrer
 * broadcast before any activity exists, and then launches HomeActivity with no intent. The af_dp
 * value in the referrer must reach the server as the X-Deeplink header of the first /initial
 * request, which is how the test sees the page the launch opens.
 */
package jp.zallelix.app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;

/** A first launch after an install referrer with af_dp opens that page. */
@RunWith(RobolectricTestRunner.class)
public class InstallBroadcastReceiverTest {
    @Test
    public void referrerDeepLinkOpensItsPageAtFirstLaunch() throws Exception {
        ApiStandIn server = ApiStandIn.start();
        System.setProperty("app.api.base_url", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getPreferences(app).prefs.edit().clear().commit(); // a fresh install
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=ad&af_dp=app://my_favorite"));
        // The broadcast is delivered through the main looper, so it is idled to let the receiver
        // run before the activity starts.
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(HomeActivity.class).setup();
        StartedAppTest.waitFor(30, () -> server.requests().stream().anyMatch(r -> r.path.endsWith("/initial")));
        server.stop();
        // The stream cannot be empty here, because waitFor above has just seen a matching request.
        ApiStandIn.Recorded initial = server.requests().stream().filter(r -> r.path.endsWith("/initial")).findFirst().get();
        assertEquals("the launch does not open the af_dp page", "app://my_favorite", initial.header("X-Deeplink"));
    }
}
