/*
 * Gives a token directly to PushMessagingService.onNewToken and polls the server's user record
 * until its device_token field holds that token.
 */
package jp.zallelix.app.application;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A new messaging token, delivered as Firebase Messaging delivers it, reaches the server. */
public class DeviceTokenTest extends StartedAppTest {
    @Test
    public void newTokenReachesTheServer() throws Exception {
        Robolectric.buildService(PushMessagingService.class).create().get().onNewToken("token-1");
        waitFor(10, () -> "token-1".equals(user().get("device_token")));
    }
}
