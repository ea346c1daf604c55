/*
 * Launches straight into my page by link. It checks the tab keys, the initial album tab and its
 * empty clip state, and that back returns to the first tab.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import java.util.Arrays;
import jp.zallelix.app.R;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;

public class MyPageFragmentTest extends StartedAppTest {
    @Override
    protected Intent intent() {
        return link("app://my_page");
    }

    /** app://my_page opens the my page with the server's tabs, on its album tab, selected; a new user's empty clips show the clip empty state and its text; back goes to the first tab. */
    @Test
    public void myPageShowsItsTabsAndTheEmptyClips() throws Exception {
        // The wait holds while the tab keys are still null.
        waitFor(60, () -> find(MyMenuFragment.class) != null && find(MyMenuFragment.class).getTabKeys() != null);
        settle(5);
        MyMenuFragment menu = find(MyMenuFragment.class);
        assertEquals(Arrays.asList("all_clip", "album", "history"), menu.getTabKeys());
        // The current position is mapped to its key, so the check names the album tab and not just
        // an index.
        assertEquals("album", menu.getTabKeys().get(menu.getCurrentPosition())); // the link's initial tab
        TabFeedFragmentBase tab = menu.getFragmentAt(menu.getCurrentPosition());
        // The empty clip image is looked up in the selected tab's own view.
        assertTrue(tab.getView().findViewById(R.id.img_empty_clip).isShown());
        assertTrue(texts().contains(app.getString(R.string.label_empty_clip_title)));
        assertTrue(tab.isReady()); // the link's tab is the selected one, as a tab the user picks

        // Back on my page moves to the first tab, all_clip, and the menu stays in place.
        home.onBackPressed();
        settle(1);
        assertEquals("all_clip", menu.getTabKeys().get(menu.getCurrentPosition()));
    }
}
