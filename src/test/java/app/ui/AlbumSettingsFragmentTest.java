/*
 * Drives the clip-to-album flow through the running home activity. A long press on a feed item's
 * clip button opens the album settings screen, where a new album is created and the article is put
 * in it. My page is then opened, and the album is renamed and removed through its option popup.
 * Each step waits on the screen or on the server's user record before going on, because every step
 * needs the previous one's result. submit fills the title input that both creating and renaming
 * use, and chooseOption reaches into the window list to tap popup items.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import androidx.appcompat.app.AlertDialog;
import java.lang.reflect.Field;
import org.robolectric.shadows.ShadowDialog;
import android.widget.EditText;
import android.widget.ListView;
import java.util.List;
import java.util.Map;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;

public class AlbumSettingsFragmentTest extends StartedAppTest {
    /** A feed article's long-pressed clip button, a new album, the article put in it; the album renamed and removed from its option menu: my page shows each. */
    @Test
    public void articleGoesIntoANewAlbumWhichIsRenamedAndRemoved() throws Exception {
        // The clip button is looked up by resource name, so this wait holds until the feed has
        // bound at least one item that carries it.
        waitFor(60, () -> home.findViewById(home.getResources().getIdentifier("btn_feed_clip_base", "id", home.getPackageName())) != null);
        settle(3);
        view("btn_feed_clip_base").performLongClick();
        waitFor(20, () -> find(AlbumSettingsFragment.class) != null);
        settle(2);
        tap("btn_set_album_new");
        submit("Trips");
        // The album list must show exactly one row, the new album, before it is clicked.
        ListView list = (ListView) view("list_set_album");
        waitFor(20, () -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Clicking the row puts the article in the album. The wait holds until the server's first
        // album lists at least one article id, not merely until the album exists.
        waitFor(20, () -> !albums().isEmpty() && !((List<?>) albums().get(0).get("article_ids")).isEmpty());
        tap("btn_set_album_ok");
        // The my page link is delivered to the already started activity as a new intent, not as a
        // fresh launch.
        controller.newIntent(link("app://my_page"));
        settle(8);
        assertTrue(texts().toString(), texts().contains("Trips"));

        chooseOption(0); // the album's option menu: edit
        waitFor(20, () -> find(AlbumEditFragment.class) != null);
        settle(2);
        submit("Kyoto trips");
        waitFor(30, () -> texts().contains("Kyoto trips"));

        chooseOption(1); // remove, then confirm
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(30, () -> !texts().contains("Kyoto trips"));
        // The removal must reach the server, so the user's album list is empty and not just hidden
        // on screen.
        assertTrue(albums().isEmpty());
    }

    /** Taps the album's option button and the menu item at that position in the popup it shows. */
    private void chooseOption(int position) throws Exception {
        tap("btn_cmp_album_option");
        // The popup is its own window and is not under the activity's views. The window manager's
        // private list of root views is therefore read by reflection, and the newest root, last in
        // that list, is taken as the popup.
        Field views = Class.forName("android.view.WindowManagerGlobal").getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> roots = (List<?>) views.get(WindowManagerGlobal.getInstance());
        ListView menu = (ListView) ((View) roots.get(roots.size() - 1)).findViewById(android.R.id.list);
        // When the popup has no view with the android.R.id.list id, the first ListView anywhere
        // under that root is used instead.
        if (menu == null) menu = find((View) roots.get(roots.size() - 1));
        // The position is passed as both the position and the row id. The child at that index must
        // already be laid out, or getChildAt returns null.
        menu.performItemClick(menu.getChildAt(position), position, position);
        settle(3);
    }

    /**
     * Depth-first search that returns the first ListView met, the view itself included, and null
     * when there is none.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = find(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /**
     * Creating and renaming share this title input. The done action submits it as the keyboard
     * would, and the settle lets the result show.
     */
    private void submit(String title) throws Exception {
        EditText input = (EditText) view("input_edit_album_title");
        input.setText(title);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle(3);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> albums() {
        // Reads the albums from the server's record of the current user. The unchecked cast holds
        // only while that record keeps albums as a list of maps.
        return (List<Map<String, Object>>) user().get("albums");
    }
}
