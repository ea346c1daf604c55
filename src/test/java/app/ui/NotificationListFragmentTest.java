/*
 * Opens the notification list from the first button in the home screen's channel header and counts
 * the visible new-message badges. It then replaces the session, builds a new HomeActivity, opens
 * the list again and expects no badges. open() waits until the header has buttons, clicks the
 * first one, and waits for a known notification title. marks() counts badges by walking the
 * fragment's view tree.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import jp.zallelix.app.R;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.application.StartedAppTest;
import jp.zallelix.app.data.SessionManager;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The channel header's push notifications button (on in the stand-in's channel_header options) opens the notification list; its new marks go once it was shown. */
public class NotificationListFragmentTest extends StartedAppTest {
    @Test
    public void headerButtonShowsTheNotificationList() throws Exception {
        open();
        assertNotNull(find(NotificationListFragment.class));
        assertEquals(2, marks(find(NotificationListFragment.class).getView())); // both of the stand-in's notifications are new

        // Replacing SessionManager.instance and building a new HomeActivity starts the second
        // opening without the first one's session object. The zero count then checks state that
        // outlives that object.
        SessionManager.instance = new SessionManager();
        home = Robolectric.buildActivity(HomeActivity.class, intent()).setup().get();
        open();
        assertEquals(0, marks(find(NotificationListFragment.class).getView()));
    }

    private void open() throws Exception {
        waitFor(30, () -> home.findViewById(R.id.layout_ch_header_right_buttons_base) instanceof ViewGroup
                && ((ViewGroup) home.findViewById(R.id.layout_ch_header_right_buttons_base)).getChildCount() > 0);
        ((ViewGroup) home.findViewById(R.id.layout_ch_header_right_buttons_base)).getChildAt(0).performClick();
        waitFor(30, () -> texts().contains("Knife skills in sixty seconds"));
    }

    /** The rows' new marks on screen. */
    private static int marks(View v) {
        // A hidden view hides its whole subtree, so none of its children are visited. For example,
        // a row with one visible badge counts 1, and the same row set to GONE counts 0.
        if (v.getVisibility() != View.VISIBLE) return 0;
        int n = v.getId() == R.id.img_notification_message_badge ? 1 : 0;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += marks(((ViewGroup) v).getChildAt(i));
        return n;
    }
}
