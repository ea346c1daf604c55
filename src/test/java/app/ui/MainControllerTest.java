/*
 * Calls MainController.removeAccount on the started app and follows the outcome. The server loses
 * the user before the confirm dialog shows. Confirming resets the session and starts HomeActivity
 * again. The checks follow that order: server state at the dialog, then session and restart after
 * the button.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.application.StartedAppTest;
import jp.zallelix.app.data.SessionManager;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Account removal from the root controller: the server drops the user and the app restarts home signed out. */
public class MainControllerTest extends StartedAppTest {

    @Test
    public void removeAccountDropsTheUserAndGoesHomeSignedOut() throws Exception {
        startFirebase();
        // The current user id is read from preferences under antenna_user_id, and the server must
        // know that user before removal.
        String user = AppContext.getPreferences(app).prefs.getString("antenna_user_id", null);
        assertNotNull(server.user(user));
        waitFor(30, () -> find(MainController.class) != null);
        // Removal is started directly on the controller, not through a screen.
        find(MainController.class).removeAccount(2001, 2002, false);
        waitFor(10, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // By the time the dialog shows, the remove_account request has been sent and the server no
        // longer has the user.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/remove_account")));
        assertNull(server.user(user));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the work the button posts runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // After confirming, the session is no longer initialised and the next started activity is
        // HomeActivity.
        assertFalse(SessionManager.instance.isInitialized());
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
    }
}
