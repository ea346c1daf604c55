/*
 * Gives data-only RemoteMessages to PushMessagingService, runs the NotificationJobService job they
 * schedule, and inspects the Notification that lands in the shadow NotificationManager. push()
 * returns the first notification posted after its own delivery, so several pushes in one test each
 * return their own. The test checks title, text, image, tap intent and the receipt report. It then
 * locks the keyguard and sends a push with a main item, follows its full-screen intent into
 * LockScreenActivity, taps there, and expects HomeActivity to take the notification away.
 */
package jp.zallelix.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.google.firebase.messaging.RemoteMessage;
import jp.zallelix.app.R;
import jp.zallelix.app.activity.AppRoute;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.activity.LockScreenActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import standin.ApiStandIn;

/** A push delivered as Firebase Messaging delivers it, with the app started. */
public class PushMessagingServiceTest extends StartedAppTest {
    /** Delivers a push with that extra JSON and runs the publishing job it schedules; returns what was posted. */
    private Notification push(String id, String extra) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The count before delivery is the index the new notification gets: with one already
        // posted, push returns element 1.
        int before = shadowOf(manager).getAllNotifications().size();
        Bundle data = new Bundle();
        data.putString("message-id", id);
        // The IMAGE marker in the JSON becomes a URL on the server, so the payload names a file
        // that can really be downloaded.
        data.putString("extra", extra.replace("IMAGE", server.baseUrl() + "images/article/1.png"));
        Robolectric.buildService(PushMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The service only schedules a job and shows nothing itself, so the test waits for exactly
        // one pending job.
        waitFor(15, () -> !jobs.getAllPendingJobs().isEmpty());
        assertEquals(1, jobs.getAllPendingJobs().size());
        // Robolectric does not run scheduled jobs, so the job service is created by hand and
        // onStartJob is called with blank JobParameters.
        Robolectric.buildService(NotificationJobService.class).create().get().onStartJob(Shadow.newInstanceOf(JobParameters.class));
        waitFor(15, () -> shadowOf(manager).getAllNotifications().size() > before);
        return shadowOf(manager).getAllNotifications().get(before);
    }

    @Test
    public void pushShowsNotificationOpeningTheMessageAndReportsReceipt() throws Exception {
        Notification shown = push("push-1", "{\"version\":2,\"message-type\":\"alert\",\"content-type\":\"news\",\"title\":\"Morning news\","
                + "\"body\":\"Top story\",\"body-lines\":[\"Top story\",\"More\"],\"image-url\":\"IMAGE\",\"transitions\":[\"app://articles/1\"]}");
        assertEquals("Morning news", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Top story", shown.extras.getString(Notification.EXTRA_TEXT));
        // The body view shows the downloaded 8x8 image (not the launcher icon) through the app's file provider.
        ImageView image = shown.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.image);
        assertEquals(8, image.getDrawable().getIntrinsicWidth());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("push-1", tap.getStringExtra("notificationMessageId"));
        AppRoute route = new AppRoute(tap.getBundleExtra("history")); // the page HomeActivity opens on the tap
        // Only the last entry, the page the tap lands on, is checked; any entries before it are
        // not.
        assertEquals("app://articles/1", route.entries.get(route.entries.size() - 1).uri);
        // The receipt is sent to the server during push(), so by now the user's received field
        // includes "push-1:push".
        assertTrue(String.valueOf(user().get("received")).contains("push-1:push"));
        // A later push with a main image, while the phone is locked, opens the lock screen.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        Notification locked = push("push-2", "{\"version\":2,\"message-type\":\"alert\",\"content-type\":\"news\",\"title\":\"Evening\","
                + "\"body\":\"Story\",\"ui\":{\"main\":{\"body\":\"Main story\",\"image-url\":\"IMAGE\"}}}");
        // On the locked screen the notification is followed through fullScreenIntent, not
        // contentIntent.
        Intent full = shadowOf(locked.fullScreenIntent).getSavedIntent();
        assertEquals(LockScreenActivity.class.getName(), full.getComponent().getClassName());
        // Its main story, tapped there, opens the app, which takes the notification away.
        LockScreenActivity lockScreen = Robolectric.buildActivity(LockScreenActivity.class, full).setup().get();
        lockScreen.binding.mainItem.performClick();
        Intent open = shadowOf(lockScreen).getNextStartedActivity();
        // The tapped main item is named by the message id with a "#main" suffix.
        assertEquals("push-2#main", open.getStringExtra("notificationMessageId"));
        Robolectric.buildActivity(HomeActivity.class, open).setup();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked for by its title, since the test holds no id for it.
        waitFor(15, () -> shadowOf(manager).getAllNotifications().stream().noneMatch(n -> "Evening".equals(n.extras.getString(Notification.EXTRA_TITLE))));
    }
}
