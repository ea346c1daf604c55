package jp.zallelix.app.application;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A new messaging token, delivered as Firebase Messaging delivers it, reaches the server. */
public class DeviceTokenTest extends StartedAppTest {
    @Test
    public void newTokenReachesTheServer() throws Exception {
        Robolectric.buildService(PushMessagingService.class).create().get().onNewToken("token-1");
        settle(2);
        assertEquals("token-1", user().get("device_token"));
    }
}
