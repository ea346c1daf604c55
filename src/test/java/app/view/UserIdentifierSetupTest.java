package app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.time.Duration;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.application.AppContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;

/** After the launch's initial packet, crash reports carry the user's id. */
@RunWith(RobolectricTestRunner.class)
public class UserIdentifierSetupTest {
    @Test
    public void launchGivesCrashReportsTheUserId() throws Exception {
        ApiStandIn server = ApiStandIn.start();
        System.setProperty("app.api.base_url", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getPreferences(app).prefs.edit().clear().commit(); // a fresh install
        FirebaseCrashlytics.getInstance().userId = null;
        Robolectric.buildActivity(HomeActivity.class).setup();
        for (int i = 0; i < 300 && FirebaseCrashlytics.getInstance().userId == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        server.stop();
        String userId = AppContext.getPreferences(app).prefs.getString("antenna_user_id", null);
        assertTrue("no user id from the stand-in", userId != null && !userId.isEmpty());
        assertEquals(userId, FirebaseCrashlytics.getInstance().userId);
    }
}
