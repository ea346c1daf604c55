/*
 * Opens my page and selects the history tab to see its empty state. It then goes home, opens an
 * article from the feed, returns to my page, and expects the history to list that article. The
 * steps wait on page view events in the server's request bodies and on the history request.
 */
package app.ui;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import java.util.ArrayList;
import jp.zallelix.app.R;
import jp.zallelix.app.application.StartedAppTest;
import jp.zallelix.app.view.FooterMenuView;
import org.junit.Test;

/** My page's history tab: empty for a new user; an article opened from the feed shows there once its page view reached the server. */
public class MyPageHistoryTest extends StartedAppTest {
    @Override
    protected Intent intent() {
        return link("app://my_page");
    }

    @Test
    public void historyShowsTheArticleReadFromTheFeed() throws Exception {
        String title = "Ten minute miso soup for busy mornings";
        waitFor(60, () -> find(MyMenuFragment.class) != null && find(MyMenuFragment.class).getTabKeys().contains("history"));
        MyMenuFragment menu = find(MyMenuFragment.class);
        // The history tab's index comes from the tab keys rather than being fixed.
        int history = menu.getTabKeys().indexOf("history");
        // Clicks the tab strip's child at that index, as a tap on the tab would.
        menu.binding.tabLayout.tabStrip.getChildAt(history).performClick();
        waitFor(10, () -> menu.getFragmentAt(history) != null && menu.getFragmentAt(history).getView().findViewById(R.id.label_empty_history_title) != null
                && menu.getFragmentAt(history).getView().findViewById(R.id.label_empty_history_title).isShown());

        // Looked at: the empty history's page view is counted (and sent), so the tab knows to reload once more pages were viewed.
        waitFor(20, () -> server.requests().stream().anyMatch(r -> r.body.contains("\"event_type\":\"page_view\",\"page_uri\":\"app://my_menu#history\"")));
        ((FooterMenuView) view("footer_root_menu")).getHomeButton().performClick();
        waitFor(30, () -> texts().contains(title));
        // The feed item is article 101, and its page view must reach the server before going back.
        tapItem(view("recycler_list_channel"), title); // read it
        waitFor(20, () -> server.requests().stream().anyMatch(r -> r.body.contains("\"event_type\":\"page_view\",\"page_uri\":\"app://articles/101\"")));

        ((FooterMenuView) view("footer_root_menu")).getMyPageButton().performClick();
        // Returning to my page must fetch the history again and show the article's title in that
        // tab's view.
        waitFor(20, () -> paths().contains("GET /api/" + userId() + "/history")
                && texts(menu.getFragmentAt(history).getView(), new ArrayList<>()).contains(title));
        // With an entry listed, the empty history title is no longer shown.
        assertFalse(menu.getFragmentAt(history).getView().findViewById(R.id.label_empty_history_title).isShown());
    }
}
