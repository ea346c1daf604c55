package app.ui;

import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import jp.zallelix.app.application.StartedAppTest;
import jp.zallelix.app.view.movie.VideoTxView;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The home tab's channel feed, started from HomeActivity against the API stand-in (a short screen, so the feed scrolls). */
@Config(qualifiers = "h240dp")
public class ChannelFeedFragmentTest extends StartedAppTest {
    @Test
    public void feedShowsComponentsSendsImpressionsAndLoadsMoreOnScroll() throws Exception {
        waitFor(30, () -> texts().contains("Ten minute miso soup for busy mornings"));
        String impression = "GET /api/" + userId() + "/tracking?article_id=101";
        waitFor(5, () -> paths().contains(impression));
        RecyclerView list = (RecyclerView) view("recycler_list_channel");
        list.scrollBy(0, 600); // to the end of the first page, whose last item asks for more
        waitFor(10, () -> paths().contains("GET /api/" + userId() + "/channels/1?offset=4"));
        list.scrollBy(0, 400);
        waitFor(10, () -> texts().contains("Ramen shops open after midnight"));
    }

    /** A tap on the first item (beside its clip button) opens the article page its action names. */
    @Test
    public void tappingAnItemOpensItsPage() throws Exception {
        String title = "Ten minute miso soup for busy mornings";
        waitFor(30, () -> texts().contains(title));
        tapItem(view("recycler_list_channel"), title);
        waitFor(10, () -> {
            ActivityStatsFragment page = find(ActivityStatsFragment.class);
            return page != null && page.isVisible() && "app://articles/101".equals(page.getUri())
                    && texts(page.getView(), new ArrayList<>()).contains(title);
        });
    }

    /** Scrolled fully into view, the video item plays inline: the list's player view is put into the item's movie frame. */
    @Test
    public void videoItemPlaysInlineWhenOnScreen() throws Exception {
        waitFor(30, () -> texts().contains("Ten minute miso soup for busy mornings"));
        RecyclerView list = (RecyclerView) view("recycler_list_channel");
        list.scrollBy(0, 540); // the fourth item, the video, right under the header
        waitFor(10, () -> first(list, v -> v instanceof VideoTxView && ((View) v.getParent()).getVisibility() == View.VISIBLE) != null);
    }
}
