/*
 * Creates an album and clips a second article on the server, opens the clips page from the channel
 * menu, and removes the album in edit mode. Between opening the page and editing, it checks that
 * the feed under the clips page stayed quiet: no popup request was sent and no hint view is shown.
 */
package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import java.net.URL;
import java.util.List;
import jp.zallelix.app.R;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ClipFragmentTest extends StartedAppTest {
    /** The clips page (ClipFragment, opened from the channel menu's my clips button) covers the feed beneath, whose popup and hint wait; its edit mode shows an album's remove button; confirmed, the album is removed and leaves the list. */
    @Test
    public void albumIsRemovedInEditMode() throws Exception {
        // Creating the album with article 101 on the server gives the clips page an album named
        // Trips to list.
        new URL(server.baseUrl() + "api/" + userId() + "/albums/create?title=Trips&article_id=101").openStream().close();
        new URL(server.baseUrl() + "api/" + userId() + "/articles/102/clip").openStream().close(); // two rows: the edit button shows
        openChannelMenu();
        tap("btn_menu_my_clips");
        waitFor(30, () -> find(ClipFragment.class) != null && texts().contains("Trips"));
        settle(3); // well past the travel feed's popup queue (700 ms)
        // The popup request with id 7 comes from the feed, so its presence would mean the covered
        // feed still ran its popup queue.
        assertFalse("the feed beneath showed its popup or hint", paths().contains("GET /api/" + userId() + "/popup?popup_id=7") || view("layout_hint_view").isShown());
        // The edit button is looked up inside ClipFragment's own view, so the click goes to the
        // clips page's header.
        find(ClipFragment.class).getView().findViewById(R.id.header_right_edit_edit).performClick();
        waitFor(10, () -> view("btn_cmp_album_remove").isShown());
        tap("btn_cmp_album_remove");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(30, () -> !texts().contains("Trips"));
        // After the confirmed removal, the server's album list for the user must be empty.
        assertTrue(((List<?>) user().get("albums")).isEmpty());
    }
}
