/*
 * Starts on the support screen, opens the developer tools through DevelopMoveAction, and sends the
 * second test notification template. It then checks that exactly one job was scheduled and that
 * the server recorded the push's receipt under a test id.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;
import app.action.DevelopMoveAction;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;

/** The developer tools, opened by DevelopMoveAction (nothing in the tree reaches it: run here from the support screen): the test push they build takes the push's own way to the notification. */
public class DevelopFragmentTest extends StartedAppTest {
    @Override
    protected Intent intent() {
        // Launching on the support link gives DevelopMoveAction a SupportFragment to start from.
        return link("app://information/support");
    }

    @Test
    public void testPushIsSavedReportedAndHandedToThePublisher() throws Exception {
        waitFor(30, () -> find(SupportFragment.class) != null && find(SupportFragment.class).isResumed());
        // The wait above makes sure the fragment is resumed before the action runs with a null
        // argument.
        new DevelopMoveAction(find(SupportFragment.class)).execute(null);
        waitFor(30, () -> find(DevelopFragment.class) != null && find(DevelopFragment.class).binding != null);
        // The second template: a version 2 alert, which reports its receipt; the delay stays at 5 s.
        ((Spinner) view("notification_type")).setSelection(1);
        tap("notification_send_button");
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The first wait is for any pending job at all. After it, exactly one pending job is
        // required.
        waitFor(20, () -> !jobs.getAllPendingJobs().isEmpty());
        assertEquals(1, jobs.getAllPendingJobs().size());
        waitFor(10, () -> String.valueOf(user().get("received")).contains("test-"));
        // The received record must contain an entry shaped as test, a dash, digits, then :push,
        // such as test-123:push.
        assertTrue(String.valueOf(user().get("received")), String.valueOf(user().get("received")).matches(".*test-\\d+:push.*"));
    }
}
