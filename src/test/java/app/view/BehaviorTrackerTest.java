package app.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.application.AppContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;

/** Launching the app sends the behaviour tracker's batch (its init event) to the initial packet's endpoint. */
@RunWith(RobolectricTestRunner.class)
public class BehaviorTrackerTest {
    @Test
    public void launchSendsBehaviourEventsToTheEndpoint() throws Exception {
        ApiStandIn server = ApiStandIn.start();
        System.setProperty("app.api.base_url", server.baseUrl());
        AppContext.getPreferences(RuntimeEnvironment.getApplication()).prefs.edit().clear().commit(); // a fresh install
        Robolectric.buildActivity(HomeActivity.class).setup();
        ApiStandIn.Recorded sent = null;
        for (int i = 0; i < 300 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            for (ApiStandIn.Recorded r : server.requests()) if (sent == null && r.method.equals("POST") && r.path.endsWith("/events")) sent = r;
        }
        server.stop();
        assertTrue("no behaviour batch reached the stand-in", sent != null);
        assertTrue(sent.body, sent.body.contains("\"event_type\":\"init\""));
    }
}
