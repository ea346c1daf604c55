package app.ui;

import static org.junit.Assert.assertTrue;

import android.view.View;
import java.util.ArrayList;
import jp.zallelix.app.application.StartedAppTest;
import jp.zallelix.app.view.movie.VideoTxView;
import org.junit.Test;

/** The home tab's channel feed, started from HomeActivity against the API stand-in. */
public class ChannelFeedFragmentTest extends StartedAppTest {
    @Test
    public void feedShowsComponentsSendsImpressionsAndLoadsMoreOnScroll() throws Exception {
        waitFor(30, () -> texts().contains("Ten minute miso soup for busy mornings"));
        String impression = "GET /api/" + userId() + "/tracking?article_id=101";
        waitFor(5, () -> paths().contains(impression));
        scrollFeedUntil(() -> paths().contains("GET /api/" + userId() + "/channels/1?offset=4")); // the first page's last item asks for more
        scrollFeedUntil(() -> texts().contains("Ramen shops open after midnight"));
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
        View list = find(ChannelFragment.class).currentFragment().binding.list;
        scrollFeedUntil(() -> first(list, v -> v instanceof VideoTxView && ((View) v.getParent()).getVisibility() == View.VISIBLE) != null);
    }
}
