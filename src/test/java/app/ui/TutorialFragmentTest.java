/*
 * Launches with the default intent and waits for TutorialFragment to be resumed. It checks that
 * the video view holds the tutorial movie's URL on the test server. Tapping btn_tutorial_ok must
 * then remove the fragment and add that URL to the tutorial_names string set in preferences.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import java.util.Set;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A channel's view action "tutorial" (its movie in uri, its name in field): once the feed's ReviewActionQueue has the movie ready, TutorialFragment plays it; OK closes it and records the movie as shown. */
public class TutorialFragmentTest extends StartedAppTest {
    @Override
    protected Intent intent() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0)); // every movie prepares (no decoder here)
        return super.intent();
    }

    @Test
    public void theChannelPlaysItsTutorialAndOkRecordsIt() throws Exception {
        waitFor(30, () -> find(TutorialFragment.class) != null && find(TutorialFragment.class).isResumed());
        // Built from the server's base URL, the api path and the launched user's id, for example
        // base + api/ + user + /movies/tutorial.mp4.
        String movie = server.baseUrl() + "api/" + userId() + "/movies/tutorial.mp4";
        assertEquals(movie, find(TutorialFragment.class).videoView.videoUri.toString());

        tap("btn_tutorial_ok");
        waitFor(5, () -> find(TutorialFragment.class) == null);
        assertTrue(AppContext.getPreferences(app).prefs.getStringSet("tutorial_names", Set.of()).contains(movie));
    }
}
