package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import java.time.Duration;
import jp.zallelix.app.R;
import jp.zallelix.app.activity.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;

/** app://my_notifications opens the notifications screen, whose tab lists the stand-in's notifications. */
@RunWith(RobolectricTestRunner.class)
public class MyNotificationsFragmentTest {
    @Test
    public void linkShowsTheNotificationList() throws Exception {
        ApiStandIn server = ApiStandIn.start();
        System.setProperty("app.api.base_url", server.baseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        Activity activity = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("app://my_notifications"))).setup().get();
        int rows = 0;
        for (int i = 0; i < 300 && rows < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            rows = count(activity.getWindow().getDecorView());
        }
        server.stop();
        assertEquals(2, rows); // the two notifications of stubs/api/data/standin.json
    }

    /** The notification rows (component 935, cmp_notification_message) on screen. */
    private static int count(View v) {
        if (v.getVisibility() != View.VISIBLE) return 0;
        int n = v.getId() == R.id.text_notification_message_body ? 1 : 0;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i));
        return n;
    }
}
