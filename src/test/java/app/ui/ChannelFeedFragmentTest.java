/*
 * Checks the home tab's channel feed against the test server: items bind and send impression
 * tracking, scrolling reaches the next page, a tap opens an article, the half and square item
 * kinds show their images, and a video item plays inline. Each test first waits for a known title,
 * because the feed loads asynchronously. scrollFeedUntil, tapItem, withText and first are
 * inherited helpers that work on the feed's list.
 */
package app.ui;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import jp.zallelix.app.R;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.application.StartedAppTest;
import jp.zallelix.app.data.SessionManager;
import jp.zallelix.app.view.movie.VideoTxView;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The home tab's channel feed, started from HomeActivity against the API stand-in. */
public class ChannelFeedFragmentTest extends StartedAppTest {
    @Test
    public void feedShowsComponentsSendsImpressionsAndLoadsMoreOnScroll() throws Exception {
        waitFor(30, () -> texts().contains("Ten minute miso soup for busy mornings"));
        // An impression for article 101 is a GET on the user's tracking path carrying that article
        // id, and it is expected soon after the item shows.
        String impression = "GET /api/" + userId() + "/tracking?article_id=101";
        waitFor(5, () -> paths().contains(impression));
        // Scrolling goes on until the request with offset 4 is recorded, so the next page has been
        // asked for.
        scrollFeedUntil(() -> paths().contains("GET /api/" + userId() + "/channels/1?offset=4")); // the first page's last item asks for more
        // A title that only the next page holds proves the fetched page was appended to the list.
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
            // The article page must be visible and carry the article's link. It must also show the
            // title in its own views, not only in the feed beneath it.
            return page != null && page.isVisible() && "app://articles/101".equals(page.getUri())
                    && texts(page.getView(), new ArrayList<>()).contains(title);
        });
    }

    /** The tech channel (followed earlier) binds its items of kinds 104, 105 and 107: their titles and images show. */
    @Test
    public void itemsOfTheHalfAndSquareKindsShow() throws Exception {
        // Channel 4 is followed directly on the server before the relaunch, so the new start knows
        // of it.
        new URL(server.baseUrl() + "api/" + userId() + "/channels/4/follow").openStream().close();
        // A new session instance stands for the next start of the app.
        SessionManager.instance = new SessionManager(); // the next start
        // The home field now holds the rebuilt activity, opened on channel 4's link, so later
        // lookups target it.
        home = Robolectric.buildActivity(HomeActivity.class, link("app://channels/4")).setup().get();
        // Waits until the channel pager is on channel 4 and one of its items has bound.
        waitFor(40, () -> find(ChannelFragment.class) != null && find(ChannelFragment.class).currentChannelId() == 4
                && texts().contains("Hands on with a folding phone"));
        // Each title is paired with the image view id that its item kind uses, and the pairs are
        // checked in feed order.
        for (Map.Entry<String, Integer> item : List.of(Map.entry("Smart watches that last a week", R.id.img_article_wide_half),
                Map.entry("Earbuds for noisy trains", R.id.img_article_title_right_wide), Map.entry("A tablet for reading comics", R.id.img_article_title_right_square))) {
            scrollFeedUntil(() -> texts().contains(item.getKey()));
            waitFor(10, () -> {
                View title = withText(find(ChannelFragment.class).currentFragment().binding.list, item.getKey());
                while (title != null && title.findViewById(item.getValue()) == null) title = (View) title.getParent();
                ImageView image = title == null ? null : title.findViewById(item.getValue());
                // The image must be shown, have a height and have a drawable set, so a bound but
                // empty image keeps the wait going.
                return image != null && image.isShown() && image.getHeight() > 0 && image.getDrawable() != null;
            });
        }
    }

    /** Scrolled fully into view, the video item plays inline: the list's player view is put into the item's movie frame. */
    @Test
    public void videoItemPlaysInlineWhenOnScreen() throws Exception {
        waitFor(30, () -> texts().contains("Ten minute miso soup for busy mornings"));
        View list = find(ChannelFragment.class).currentFragment().binding.list;
        // Scrolls until some view in the list is a VideoTxView whose parent frame is visible,
        // which is how inline play shows.
        scrollFeedUntil(() -> first(list, v -> v instanceof VideoTxView && ((View) v.getParent()).getVisibility() == View.VISIBLE) != null);
    }
}
