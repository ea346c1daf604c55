package app.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.fragment.app.FragmentManager;
import app.ui.HomeMenuTabFragment;
import java.util.List;
import java.util.Set;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;

/** The travel channel's page carries two server popups: the feed opens them in turn, each once, and records them shown. */
public class PopupQueueTest extends StartedAppTest {
    @Override
    protected Intent intent() {
        return link("app://channels/3");
    }

    @Test
    public void popupsOpenInTurnEachOnce() throws Exception {
        waitFor(30, () -> AppContext.getPreferences(app).prefs.getStringSet("shown_popup_ids", Set.of()).size() == 2);
        assertEquals(Set.of("7", "8"), AppContext.getPreferences(app).prefs.getStringSet("shown_popup_ids", Set.of()));
        String api = server.baseUrl() + "api/" + userId() + "/";
        FragmentManager pages = find(HomeMenuTabFragment.class).getChildFragmentManager();
        waitFor(10, () -> pages.findFragmentByTag(api + "magazines/23") != null);
        assertNotNull(pages.findFragmentByTag(api + "popup"));
        // The second popup's page is fetched only once the first has run.
        List<String> paths = paths();
        String first = "GET /api/" + userId() + "/popup", second = "GET /api/" + userId() + "/magazines/23";
        assertTrue(paths.toString(), paths.indexOf(first) >= 0 && paths.indexOf(first) < paths.indexOf(second));
        assertEquals(paths.indexOf(first), paths.lastIndexOf(first));
    }
}
