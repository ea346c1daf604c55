package jp.zallelix.app.model.activity;

import static org.junit.Assert.assertTrue;

import app.ui.ChannelFeedFragment;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import standin.ApiStandIn;

/** The session browsed is counted, stored when it ends, and sent to the activity_stats endpoint at the next launch. */
public class ActivityStatsUploaderTest extends StartedAppTest {

    @Test
    public void browsedSessionIsSentAtTheNextLaunch() throws Exception {
        waitFor(30, () -> find(ChannelFeedFragment.class) != null && find(ChannelFeedFragment.class).isResumed());
        controller.pause().stop().destroy();
        Robolectric.buildActivity(HomeActivity.class, intent()).setup();
        waitFor(60, () -> sent() != null);

        String body = sent().body;
        assertTrue(body, body.contains("\"stats_target\":\"session\"") && body.contains("\"launch_type\":\"normal\""));
        assertTrue(body, body.matches(".*\"pv_channels_root\":[1-9].*"));
    }

    private ApiStandIn.Recorded sent() {
        for (ApiStandIn.Recorded r : server.requests()) if (r.method.equals("POST") && r.path.endsWith("/activity_stats")) return r;
        return null;
    }
}
