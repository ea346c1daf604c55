package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import java.time.Duration;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.application.AppContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;

/** app://information/notification: the two switches are saved; turning notifications on while the system blocks them leads to its settings. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsFragmentTest {
    @Test
    public void switchesAreSavedAndBlockedNotificationsLeadToSystemSettings() throws Exception {
        ApiStandIn server = ApiStandIn.start();
        System.setProperty("app.api.base_url", server.baseUrl());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        FragmentActivity activity = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("app://information/notification"))).setup().get();
        NotificationSettingsFragment settings = null;
        for (int i = 0; i < 300 && (settings = find(activity.getSupportFragmentManager())) == null; i++) settle(1);
        settle(20);
        SharedPreferences prefs = AppContext.getPreferences(app).prefs;
        assertTrue(settings.notificationSwitch.switchView.isChecked());

        tap(settings.lockScreenItem.getRoot());
        tap(settings.notificationItem.getRoot());
        assertFalse(prefs.getBoolean("notification_lock_screen_enabled", true));
        assertFalse(prefs.getBoolean("notification_enabled", true));
        assertFalse(settings.lockScreenItem.getRoot().isEnabled());

        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        tap(settings.notificationItem.getRoot());
        assertTrue(prefs.getBoolean("notification_enabled", false));
        assertFalse(settings.notificationSwitch.switchView.isChecked());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(10);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        server.stop();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, sent.getAction());
        assertEquals(app.getPackageName(), sent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    /** A tap, then the half second in which the app takes no other tap. */
    private static void tap(View view) throws InterruptedException {
        view.performClick();
        settle(6);
    }

    private static void settle(int tenths) throws InterruptedException {
        for (int i = 0; i < tenths; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static NotificationSettingsFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof NotificationSettingsFragment) return (NotificationSettingsFragment) f;
            NotificationSettingsFragment child = f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (child != null) return child;
        }
        return null;
    }
}
