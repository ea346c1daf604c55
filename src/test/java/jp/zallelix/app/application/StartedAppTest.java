package jp.zallelix.app.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import java.time.Duration;
import java.util.Map;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.data.SessionManager;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import standin.ApiStandIn;

/** Starts the API stand-in and the app against it, as the messaging host finds it running. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class StartedAppTest {
    protected ApiStandIn server;
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startApp() throws Exception {
        server = ApiStandIn.start();
        System.setProperty("app.api.base_url", server.baseUrl());
        Robolectric.buildActivity(HomeActivity.class).setup();
        for (int i = 0; i < 30 && !SessionManager.instance.isInitialized(); i++) settle(1);
    }

    @After
    public void stop() {
        server.stop();
    }

    protected void settle(int seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    protected Map<String, Object> user() {
        return server.user(AppContext.getPreferences(app).prefs.getString("antenna_user_id", null));
    }
}
