package app.ui;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The home tab's channel feed, started from HomeActivity against the API stand-in (a short screen, so the feed scrolls). */
@Config(qualifiers = "h240dp")
public class ChannelFeedFragmentTest extends StartedAppTest {
    @Test
    public void feedShowsComponentsSendsImpressionsAndLoadsMoreOnScroll() throws Exception {
        waitFor(30, () -> texts().contains("Video: knife skills in sixty seconds"));
        assertTrue(texts().toString(), texts().contains("Ten minute miso soup for busy mornings"));
        String impression = "GET /api/" + userId() + "/tracking?article_id=101";
        waitFor(5, () -> paths().contains(impression));
        ((RecyclerView) view("recycler_list_channel")).scrollBy(0, 400);
        waitFor(10, () -> texts().contains("Ramen shops open after midnight"));
        assertTrue(paths().toString(), paths().contains("GET /api/" + userId() + "/channels/1?offset=4"));
    }
}
