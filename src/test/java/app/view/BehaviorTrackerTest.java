/*
 * Waits for the launch to POST to a path ending in /events and checks that the first such
 * request's body holds an init event. The body is passed as the assertion message, so a failure
 * prints what was sent.
 */
package app.view;

import static org.junit.Assert.assertTrue;

import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;
import standin.ApiStandIn;

/** Launching the app sends the behaviour tracker's batch (its init event) to the initial packet's endpoint. */
public class BehaviorTrackerTest extends StartedAppTest {
    @Test
    public void launchSendsBehaviourEventsToTheEndpoint() throws Exception {
        waitFor(30, () -> server.requests().stream().anyMatch(r -> r.method.equals("POST") && r.path.endsWith("/events")));
        ApiStandIn.Recorded sent = server.requests().stream().filter(r -> r.method.equals("POST") && r.path.endsWith("/events")).findFirst().get();
        assertTrue(sent.body, sent.body.contains("\"event_type\":\"init\""));
    }
}
