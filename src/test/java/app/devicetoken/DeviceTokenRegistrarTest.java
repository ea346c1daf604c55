/*
 * Before the activity launches, this prepares Firebase with a stored token and arranges for the
 * network to be reported as available. It then waits until user() shows that token as
 * device_token. holdToken is public so other tests can seed a token the same way.
 */
package app.devicetoken;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import androidx.core.content.ContextCompat;
import java.io.File;
import jp.zallelix.app.R;
import jp.zallelix.app.application.StartedAppTest;
import org.json.JSONObject;
import org.junit.Test;

/** At start, once Android reports the network up, the token Firebase Messaging holds reaches the server. */
public class DeviceTokenRegistrarTest extends StartedAppTest {
    @Override
    protected Intent intent() {
        // All of this happens before super.intent() returns the launch intent, so the token is in
        // place before the app starts.
        startFirebase();
        holdToken(app, "token-0");
        // Android tells the default-network callbacks that the network is up while the app starts.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Posted rather than called directly, so it runs on the main looper after start-up has
        // registered its callbacks. Each registered callback gets onAvailable with the active
        // network.
        new Handler(Looper.getMainLooper()).post(() -> shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork())));
        return super.intent();
    }

    @Test
    public void tokenReachesTheServerAtStart() throws Exception {
        waitFor(20, () -> "token-0".equals(user().get("device_token")));
    }

    /** The token Firebase Messaging keeps from an earlier registration, for this app version (its store, "|T|<sender>|*"). */
    public static void holdToken(Application app, String token) {
        try {
            new File(ContextCompat.getNoBackupFilesDir(app), "com.google.android.gms.appid-no-backup").createNewFile(); // not a restored backup
            String version = String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
            // commit() writes synchronously, so the entry is stored by the time this returns.
            app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit().putString("|T|" + app.getString(R.string.gcm_defaultSenderId) + "|*",
                    new JSONObject().put("token", token).put("appVersion", version).put("timestamp", System.currentTimeMillis()).toString()).commit();
        } catch (Exception e) {
            // Wraps the checked exceptions of the file, package-info and JSON calls, so callers
            // need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
