/*
 * Opens My Page, starts album creation and submits a title made only of spaces. The title input
 * must stay shown, and no request path may contain albums/create.
 */
package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import app.action.CreateAlbumAction;
import jp.zallelix.app.R;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;
import standin.ApiStandIn;

public class AlbumEditFragmentTest extends StartedAppTest {
    @Override
    protected Intent intent() {
        return link("app://my_page");
    }

    /** An empty title sends nothing and keeps the editor open. */
    @Test
    public void emptyTitleIsRefused() throws Exception {
        waitFor(60, () -> find(MyPageFragment.class) != null);
        settle(3);
        new CreateAlbumAction(find(MyPageFragment.class)).execute();
        settle(3);
        // Two spaces rather than an empty string, so a title of only whitespace must be refused as
        // well.
        submit("  ");
        assertTrue(home.findViewById(R.id.input_edit_album_title).isShown());
        for (ApiStandIn.Recorded r : server.requests()) assertFalse(r.path, r.path.contains("albums/create"));
    }

    private void submit(String title) throws Exception {
        EditText input = home.findViewById(R.id.input_edit_album_title);
        input.setText(title);
        // Fires the editor's done action as the keyboard would, then lets the result settle.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle(3);
    }
}
