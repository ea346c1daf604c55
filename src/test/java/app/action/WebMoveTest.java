/*
 * Runs two actions as a tapped item would. From the resumed channel feed, a webview action must
 * push a WebViewFragment whose url argument is the given page. From that web page, a browser_move
 * action must start an ACTION_VIEW intent for its URI.
 */
package app.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import app.fragment.ManagedFragment;
import app.ui.ChannelFeedFragment;
import app.ui.WebViewFragment;
import jp.zallelix.app.application.StartedAppTest;
import jp.zallelix.app.data.NodeAction;
import org.junit.Test;

/** A feed item's webview and browser_move actions, built by ActionFactory as a tapped item's are. */
public class WebMoveTest extends StartedAppTest {
    @Test
    public void webviewOpensTheWebPageAndBrowserMoveSendsTheViewIntent() throws Exception {
        waitFor(30, () -> find(ChannelFeedFragment.class) != null && find(ChannelFeedFragment.class).isResumed());
        ManagedFragment feed = find(ChannelFeedFragment.class);

        // No browser here offers Custom Tabs, so the page opens in the app's WebViewFragment.
        String page = server.baseUrl() + "/pages/about";
        ActionFactory.create(feed, new NodeAction().withActionType("webview").withUri(page)).build().execute(null);
        waitFor(5, () -> find(WebViewFragment.class) != null && find(WebViewFragment.class).isResumed());
        ManagedFragment top = find(WebViewFragment.class);
        assertEquals(page, top.requireArguments().getString("url"));

        // Drains earlier started activities, so the intent read after the action is the one
        // browser_move sends.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        String site = server.baseUrl() + "/pages/site";
        // Run from the pushed web page rather than the feed, so the action also works from a
        // fragment on top.
        ActionFactory.create(top, new NodeAction().withActionType("browser_move").withUri(site)).build().execute(null);
        settle(1);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(Uri.parse(site), sent.getData());
    }
}
