package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.components.ComponentDiscoveryService;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.SessionManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;

/** Account removal from the root controller: the server drops the user and the app restarts home signed out. */
@RunWith(RobolectricTestRunner.class)
public class MainControllerTest {

    @Test
    public void removeAccountDropsTheUserAndGoesHomeSignedOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host's part (the merged manifest's component list, the google-services config), without the automatic token sync.
        app.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).edit().putBoolean("auto_init", false).commit();
        ServiceInfo discovery = new ServiceInfo();
        discovery.name = ComponentDiscoveryService.class.getName();
        discovery.packageName = app.getPackageName();
        discovery.metaData = new Bundle();
        for (String registrar : new String[] {"com.google.firebase.messaging.FirebaseMessagingRegistrar", "com.google.firebase.installations.FirebaseInstallationsRegistrar"}) {
            discovery.metaData.putString("com.google.firebase.components:" + registrar, "com.google.firebase.components.ComponentRegistrar");
        }
        shadowOf(app.getPackageManager()).addOrUpdateService(discovery);
        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("standin").build());
        ApiStandIn server = InformationFragmentTest.startSession();
        String user = AppContext.getPreferences(app).prefs.getString("antenna_user_id", null);
        assertNotNull(server.user(user));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainController controller = new MainController();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, controller).commitNow();
        controller.removeAccount(2001, 2002, false);
        InformationFragmentTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/remove_account")));
        assertNull(server.user(user));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(SessionManager.instance.isInitialized());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        server.stop();
    }
}
