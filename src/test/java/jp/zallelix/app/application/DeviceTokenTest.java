package jp.zallelix.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.google.firebase.messaging.RemoteMessage;
import java.time.Duration;
import java.util.Map;
import jp.zallelix.app.R;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.activity.LockScreenActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import jp.zallelix.app.data.SessionManager;
import standin.ApiStandIn;

/** A new messaging token, delivered as Firebase Messaging delivers it, reaches the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceTokenTest {
    private ApiStandIn server;
    private final Application app = RuntimeEnvironment.getApplication();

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

    private void settle(int seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private Map<String, Object> user() {
        return server.user(AppContext.getPreferences(app).prefs.getString("antenna_user_id", null));
    }

    @Test
    public void newTokenReachesTheServer() throws Exception {
        Robolectric.buildService(PushMessagingService.class).create().get().onNewToken("token-1");
        settle(2);
        assertEquals("token-1", user().get("device_token"));
    }
}
