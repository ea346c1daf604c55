package app.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import jp.zallelix.app.activity.HomeActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.ApiStandIn;

/** The home tab's channel feed, started from HomeActivity against the API stand-in (a short screen, so the feed scrolls). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h240dp")
public class ChannelFeedFragmentTest {
    private ApiStandIn server;
    private Activity home;

    @Before
    public void start() throws Exception {
        server = ApiStandIn.start();
        System.setProperty("app.api.base_url", server.baseUrl());
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)"); // set by Android's runtime
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        home = Robolectric.buildActivity(HomeActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        settle(20);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void feedShowsComponentsSendsImpressionsAndLoadsMoreOnScroll() throws Exception {
        assertTrue(texts().toString(), texts().contains("Ten minute miso soup for busy mornings"));
        assertTrue(texts().toString(), texts().contains("Video: knife skills in sixty seconds"));
        String user = null;
        for (ApiStandIn.Recorded r : server.requests()) if (r.path.startsWith("/api/")) user = r.path.split("/")[2];
        assertTrue(paths().toString(), paths().contains("GET /api/" + user + "/tracking?article_id=101"));
        ((RecyclerView) home.findViewById(home.getResources().getIdentifier("recycler_list_channel", "id", home.getPackageName()))).scrollBy(0, 400);
        settle(3);
        assertTrue(paths().toString(), paths().contains("GET /api/" + user + "/channels/1?offset=4"));
        assertTrue(texts().toString(), texts().contains("Ramen shops open after midnight"));
    }

    private void settle(int seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private List<String> paths() {
        List<String> out = new ArrayList<>();
        for (ApiStandIn.Recorded r : server.requests()) out.add(r.toString());
        return out;
    }

    private List<String> texts() {
        return texts(home.getWindow().getDecorView(), new ArrayList<>());
    }

    private static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
