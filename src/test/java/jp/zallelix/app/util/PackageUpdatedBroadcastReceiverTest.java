/*
 * Turns off Firebase auto-init, places token-2 with DeviceTokenRegistrarTest.holdToken, and sends
 * MY_PACKAGE_REPLACED to the app; the test passes once the server gets a request ending in
 * /silent_device_token/token-2.
 */
package jp.zallelix.app.util;

import android.content.Intent;
import app.devicetoken.DeviceTokenRegistrarTest;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;

/** After an app update (MY_PACKAGE_REPLACED, as Android broadcasts it) the token Firebase holds is registered again, silently. */
public class PackageUpdatedBroadcastReceiverTest extends StartedAppTest {
    @Test
    public void updateRegistersTheTokenSilently() throws Exception {
        startFirebase();
        DeviceTokenRegistrarTest.holdToken(app, "token-2");
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        waitFor(20, () -> paths().stream().anyMatch(p -> p.endsWith("/silent_device_token/token-2")));
    }
}
