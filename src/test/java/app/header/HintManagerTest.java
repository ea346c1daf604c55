/*
 * Opens channel 3 with its server popups already marked as shown. It waits for the hint's view
 * request and then taps the hint's execute button. That tap must open article 105, send the
 * execute request and leave the controller with no hint.
 */
package app.header;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import app.ui.HomeMenuTabFragment;
import app.ui.MainController;
import java.util.Set;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.application.StartedAppTest;
import jp.zallelix.app.data.SessionManager;
import org.junit.Test;

/** The travel channel's coach-mark hint shows over its feed; its button runs the hint's action and closes it. */
public class HintManagerTest extends StartedAppTest {
    /**
     * PopupQueueTest shows channel 3 opening popups 7 and 8. Recording both as shown keeps them
     * from opening over the feed and the hint.
     */
    @Override
    protected Intent intent() {
        // This user has seen the channel's two server popups already.
        AppContext.getPreferences(app).prefs.edit().putStringSet("shown_popup_ids", Set.of("7", "8")).commit();
        return link("app://channels/3");
    }

    @Test
    public void hintShowsRunsItsActionAndCloses() throws Exception {
        String hints = "GET /api/" + userId() + "/hints/travel_springs/";
        // The view request is the sign that the hint was displayed; the execute request under the
        // same prefix follows only after the button tap.
        waitFor(30, () -> paths().contains(hints + "view"));
        assertTrue(SessionManager.instance.getShownHintIds().contains("travel_springs"));
        waitFor(5, () -> view("btn_hint_execute").isShown());
        tap("btn_hint_execute");
        // The hint's action shows article 105 as a child fragment tagged with its link.
        waitFor(10, () -> find(HomeMenuTabFragment.class).getChildFragmentManager().findFragmentByTag("app://articles/105") != null);
        assertTrue(paths().toString(), paths().contains(hints + "execute"));
        assertNull(find(MainController.class).getHintController());
    }
}
