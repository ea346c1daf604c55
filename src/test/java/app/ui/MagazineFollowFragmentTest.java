/*
 * Follows magazine 21 on the server, opens the followed magazines page from the channel header's
 * second right button, and unfollows the magazine through the confirm dialog. The test checks the
 * dialog's message. It then checks that the server's magazine list is empty and that the empty
 * image shows.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import java.net.URL;
import java.util.List;
import jp.zallelix.app.R;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MagazineFollowFragmentTest extends StartedAppTest {
    /** The channel header's magazine follow button (on in the stand-in's channel_header options) opens the followed magazines page; it shows a followed magazine's cover; its unfollow button, confirmed under the magazine's title, unfollows it and the empty state shows. */
    @Test
    public void followedMagazineIsUnfollowed() throws Exception {
        new URL(server.baseUrl() + "api/" + userId() + "/magazines/21/follow").openStream().close(); // followed earlier
        // Waits until the header's right button container exists and holds more than one child, so
        // that index 1 can be clicked.
        waitFor(60, () -> home.findViewById(R.id.layout_ch_header_right_buttons_base) instanceof ViewGroup
                && ((ViewGroup) home.findViewById(R.id.layout_ch_header_right_buttons_base)).getChildCount() > 1);
        ((ViewGroup) home.findViewById(R.id.layout_ch_header_right_buttons_base)).getChildAt(1).performClick(); // the header's magazine follow button, beside the push one
        // The unfollow button must be shown, not just present, before it is tapped.
        waitFor(30, () -> home.findViewById(R.id.btn_magazine_unfollow) != null && home.findViewById(R.id.btn_magazine_unfollow).isShown());
        tap("btn_magazine_unfollow");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm message names the followed magazine by its title.
        assertEquals("Unfollow Kitchen Weekly?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The empty image is first awaited until it exists. It is required to be shown only after
        // the server's list has been checked.
        waitFor(30, () -> home.findViewById(R.id.img_empty) != null);
        assertTrue(((List<?>) user().get("magazines")).isEmpty());
        assertTrue(home.findViewById(R.id.img_empty).isShown());
    }
}
