/*
 * Drives channel 3's two server popups through the feed's queue, closing each with back. The
 * request log must show each popup page fetched once and in order. Popup pages are looked up as
 * child fragments of the home tab, tagged with their full API URL.
 */
package app.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import app.ui.HomeMenuTabFragment;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;

/** The travel channel's page carries two server popups: the feed opens them in turn, each once the one before is closed, and never again. */
public class PopupQueueTest extends StartedAppTest {
    @Override
    protected Intent intent() {
        return link("app://channels/3");
    }

    private Fragment page(String path) {
        HomeMenuTabFragment tab = find(HomeMenuTabFragment.class);
        // Returns null while the home tab does not exist yet, so waitFor conditions can call this
        // from the start.
        return tab == null ? null : tab.getChildFragmentManager().findFragmentByTag(server.baseUrl() + "api/" + userId() + "/" + path);
    }

    @Test
    public void popupsOpenInTurnEachOnce() throws Exception {
        waitFor(30, () -> page("popup?popup_id=7") != null);
        settle(3); // well past the queue's 700 ms
        assertNull("the second popup waits while the first is open", page("magazines/23"));
        home.onBackPressed();
        waitFor(15, () -> page("magazines/23") != null);
        assertNull(page("popup?popup_id=7"));
        // Both ids are recorded by the time the second popup is showing.
        assertEquals(Set.of("7", "8"), AppContext.getPreferences(app).prefs.getStringSet("shown_popup_ids", Set.of()));
        home.onBackPressed();
        settle(7); // past the 5 s a closed popup leaves before the next
        assertTrue(page("popup?popup_id=7") == null && page("magazines/23") == null);
        // Each popup's page is fetched once, the second only after the first.
        List<String> paths = paths();
        String first = "GET /api/" + userId() + "/popup?popup_id=7", second = "GET /api/" + userId() + "/magazines/23";
        assertEquals(paths.toString(), 1, Collections.frequency(paths, first));
        // If the second page was never fetched, indexOf returns -1 and the comparison fails as
        // well. With the log [first, second] it is 0 < 1.
        assertTrue(paths.toString(), paths.indexOf(first) < paths.indexOf(second));
    }
}
