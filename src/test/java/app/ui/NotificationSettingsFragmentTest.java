/*
 * Opens the notification settings screen by its app link and drives its two switches. Turning the
 * lock-screen switch and then the main switch off is stored in the app's SharedPreferences and
 * disables the lock-screen row. Then the system's NotificationManager is made to report
 * notifications off. Turning the main switch on in that state stores true, leaves the switch
 * unchecked and shows a dialog. The dialog's positive button sends the app-notification settings
 * intent for this package. tap() spaces the clicks so that each one is taken.
 */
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
import android.provider.Settings;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** app://information/notification: the two switches are saved; turning notifications on while the system blocks them leads to its settings. */
public class NotificationSettingsFragmentTest extends StartedAppTest {
    @Override
    protected Intent intent() {
        return link("app://information/notification");
    }

    @Test
    public void switchesAreSavedAndBlockedNotificationsLeadToSystemSettings() throws Exception {
        waitFor(30, () -> find(NotificationSettingsFragment.class) != null);
        NotificationSettingsFragment settings = find(NotificationSettingsFragment.class);
        settle(20);
        SharedPreferences prefs = AppContext.getPreferences(app).prefs;
        assertTrue(settings.notificationSwitch.switchView.isChecked());

        // The lock-screen row is tapped while it is still enabled, because turning the main switch
        // off disables that row.
        tap(settings.lockScreenItem.getRoot());
        tap(settings.notificationItem.getRoot());
        assertFalse(prefs.getBoolean("notification_lock_screen_enabled", true));
        assertFalse(prefs.getBoolean("notification_enabled", true));
        assertFalse(settings.lockScreenItem.getRoot().isEnabled());

        // From here the shadow NotificationManager reports notifications as blocked at system
        // level.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        tap(settings.notificationItem.getRoot());
        assertTrue(prefs.getBoolean("notification_enabled", false));
        assertFalse(settings.notificationSwitch.switchView.isChecked());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, sent.getAction());
        assertEquals(app.getPackageName(), sent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    /** A tap, then the half second in which the app takes no other tap. */
    private static void tap(View view) throws Exception {
        view.performClick();
        // Runs the app past its no-tap window before the next tap can be made.
        settle(1);
    }
}
