/*
 * Waits for Crashlytics' user id to be set after launch. It then checks that the server gave a
 * non-empty user id and that Crashlytics holds that same id.
 */
package app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;

/** After the launch's initial packet, crash reports carry the user's id. */
public class UserIdentifierSetupTest extends StartedAppTest {
    @Test
    public void launchGivesCrashReportsTheUserId() throws Exception {
        waitFor(30, () -> FirebaseCrashlytics.getInstance().userId != null);
        // Checked first so that an empty id from the server fails with its own message.
        assertTrue("no user id from the stand-in", userId() != null && !userId().isEmpty());
        assertEquals(userId(), FirebaseCrashlytics.getInstance().userId);
    }
}
