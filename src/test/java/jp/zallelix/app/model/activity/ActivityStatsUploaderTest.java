/*
 * The first launch runs until a ChannelFeedFragment is resumed; the activity is then destroyed so
 * the session's stats are written to session_activity_stats.json. The test clears the uploader
 * singleton and launches again, expecting the stored session to be posted. It then counts how many
 * times that exact request was sent, opens a channel link in the running activity, and checks that
 * the count stays the same.
 */
package jp.zallelix.app.model.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ui.ChannelFeedFragment;
import java.util.Collections;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import standin.ApiStandIn;

/** The session browsed is counted, stored (with its start, sum_at) when it ends, and sent to the activity_stats endpoint at the next launch. */
public class ActivityStatsUploaderTest extends StartedAppTest {

    @Test
    public void browsedSessionIsSentAtTheNextLaunch() throws Exception {
        waitFor(30, () -> find(ChannelFeedFragment.class) != null && find(ChannelFeedFragment.class).isResumed());
        controller.pause().stop().destroy();
        // The file is looked for in the databases directory; a length of 0 means it is missing or
        // empty.
        waitFor(10, () -> app.getDatabasePath("session_activity_stats.json").length() > 0);
        ActivityStatsUploader.Companion.getInstance().set(null); // a new process: the session comes from the stored file
        ActivityController<HomeActivity> next = Robolectric.buildActivity(HomeActivity.class, intent()).setup();
        waitFor(60, () -> sent() != null);

        String body = sent().body;
        assertTrue(body, body.contains("\"stats_target\":\"session\"") && body.contains("\"launch_type\":\"normal\""));
        assertTrue(body, body.matches(".*\"pv_channels_root\":[1-9].*"));
        assertTrue(body, body.matches(".*\"sum_at\":\"20\\d\\d-\\d\\d-\\d\\dT.*")); // the stored start, read back
        settle(5);
        // Counting identical request strings, and not just checking that one exists, shows whether
        // a second send happens after the first.
        int posts = Collections.frequency(paths(), sent().toString());
        next.newIntent(link("app://channels/2")); // a link opened later navigates again, and so sends what still waits
        settle(10);
        assertEquals("the sent stats are not sent again", posts, Collections.frequency(paths(), sent().toString()));
    }

    private ApiStandIn.Recorded sent() {
        // Returns the first POST to activity_stats, so later posts never change what sent() gives.
        for (ApiStandIn.Recorded r : server.requests()) if (r.method.equals("POST") && r.path.endsWith("/activity_stats")) return r;
        return null;
    }
}
