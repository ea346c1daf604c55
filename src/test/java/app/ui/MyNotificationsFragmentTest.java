/*
 * Opens the notifications screen by link and counts the visible notification message bodies in the
 * window's view tree. count walks down from the decor view and skips every subtree that is not
 * visible, so hidden rows are not counted.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import jp.zallelix.app.R;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;

/** app://my_notifications opens the notifications screen, whose tab lists the stand-in's notifications. */
public class MyNotificationsFragmentTest extends StartedAppTest {
    @Override
    protected Intent intent() {
        return link("app://my_notifications");
    }

    @Test
    public void linkShowsTheNotificationList() throws Exception {
        // Waits for at least two rows, then requires exactly two, so an extra row fails the test.
        waitFor(30, () -> count(home.getWindow().getDecorView()) >= 2);
        assertEquals(2, count(home.getWindow().getDecorView())); // the two notifications of stubs/api/data/standin.json
        assertTrue(texts().contains("Knife skills in sixty seconds")); // a message's body, in its row
    }

    /** The notification rows (component 935, cmp_notification_message) on screen. */
    private static int count(View v) {
        // A view that is not visible counts as zero together with all of its children.
        if (v.getVisibility() != View.VISIBLE) return 0;
        // Each view with the message body id counts once, and its children are added recursively.
        int n = v.getId() == R.id.text_notification_message_body ? 1 : 0;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i));
        return n;
    }
}
