package app.ui;

import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import jp.zallelix.app.R;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;

/** The channel header's push notifications button (on in the stand-in's channel_header options) opens the notification list. */
public class NotificationListFragmentTest extends StartedAppTest {
    @Test
    public void headerButtonShowsTheNotificationList() throws Exception {
        waitFor(30, () -> home.findViewById(R.id.layout_ch_header_right_buttons_base) instanceof ViewGroup
                && ((ViewGroup) home.findViewById(R.id.layout_ch_header_right_buttons_base)).getChildCount() > 0);
        ((ViewGroup) home.findViewById(R.id.layout_ch_header_right_buttons_base)).getChildAt(0).performClick();
        waitFor(30, () -> texts().contains("Knife skills in sixty seconds"));
        assertNotNull(find(NotificationListFragment.class));
    }
}
