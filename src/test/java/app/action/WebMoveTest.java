package app.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import app.fragment.ManagedFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import app.ui.ChannelFeedFragment;
import app.ui.WebViewFragment;
import java.time.Duration;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.data.NodeAction;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;

/** A feed item's webview and browser_move actions, built by ActionFactory as a tapped item's are. */
@RunWith(RobolectricTestRunner.class)
public class WebMoveTest {
    @Test
    public void webviewOpensTheWebPageAndBrowserMoveSendsTheViewIntent() throws Exception {
        ApiStandIn server = ApiStandIn.start();
        System.setProperty("app.api.base_url", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        ManagedFragment feed = null;
        for (int i = 0; i < 300 && (feed = shown(home.getSupportFragmentManager(), ChannelFeedFragment.class)) == null; i++) settle();
        assertNotNull("the home feed is shown", feed);

        // No browser here offers Custom Tabs, so the page opens in the app's WebViewFragment.
        String page = server.baseUrl() + "/pages/about";
        ActionFactory.create(feed, new NodeAction().withActionType("webview").withUri(page)).build().execute(null);
        for (int i = 0; i < 20; i++) settle();
        ManagedFragment top = shown(home.getSupportFragmentManager(), WebViewFragment.class);
        assertNotNull("the web page is shown", top);
        assertEquals(page, top.requireArguments().getString("url"));

        while (shadowOf(app).getNextStartedActivity() != null) { }
        String site = server.baseUrl() + "/pages/site";
        ActionFactory.create(top, new NodeAction().withActionType("browser_move").withUri(site)).build().execute(null);
        for (int i = 0; i < 5; i++) settle();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(Uri.parse(site), sent.getData());
        server.stop();
    }

    private static ManagedFragment shown(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isResumed()) return (ManagedFragment) f;
            ManagedFragment inner = shown(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }
}
