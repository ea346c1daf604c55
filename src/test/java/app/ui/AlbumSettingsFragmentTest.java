package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import java.util.List;
import java.util.Map;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;

public class AlbumSettingsFragmentTest extends StartedAppTest {
    /** A feed article's long-pressed clip button, a new album, the article put in it: the album shows on my page. */
    @Test
    public void articleGoesIntoANewAlbumThatMyPageShows() throws Exception {
        waitFor(60, () -> home.findViewById(home.getResources().getIdentifier("btn_feed_clip_base", "id", home.getPackageName())) != null);
        settle(3);
        view("btn_feed_clip_base").performLongClick();
        waitFor(20, () -> find(AlbumSettingsFragment.class) != null);
        settle(2);
        tap("btn_set_album_new");
        submit("Trips");
        ListView list = (ListView) view("list_set_album");
        waitFor(20, () -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(20, () -> !albums().isEmpty() && !((List<?>) albums().get(0).get("article_ids")).isEmpty());
        tap("btn_set_album_ok");
        controller.newIntent(link("app://my_page"));
        settle(8);
        assertTrue(texts().toString(), texts().contains("Trips"));
    }

    private void submit(String title) throws Exception {
        EditText input = (EditText) view("input_edit_album_title");
        input.setText(title);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle(3);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> albums() {
        return (List<Map<String, Object>>) user().get("albums");
    }
}
