package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import java.util.List;
import java.util.Set;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;

/** From the search's brand tab, the first magazine follow shows the follow tutorial's image, recorded so that it shows once; its OK closes it and records it as shown. */
public class TutorialImageFragmentTest extends StartedAppTest {
    @Override
    protected Intent intent() {
        return link("app://search#brand");
    }

    @Test
    public void firstFollowShowsTheTutorialOnce() throws Exception {
        // Waits for the field to be shown, not only present, before text is typed into it.
        waitFor(40, () -> hasView("input_search_keyword") && view("input_search_keyword").isShown());
        ((EditText) view("input_search_keyword")).setText("gadget");
        tap("btn_cmp_search_exec");
        waitFor(20, () -> hasView("btn_magazine_follow"));
        tap("btn_magazine_follow");
        waitFor(15, () -> find(TutorialImageFragment.class) != null && hasView("btn_tutorial_ok"));
        assertEquals(List.of(23), user().get("magazines"));
        assertTrue(AppContext.getPreferences(app).prefs.getBoolean("magazin_followed_before", false));

        tap("btn_tutorial_ok"); // slides out and goes back, recording the tutorial as shown
        waitFor(5, () -> find(TutorialImageFragment.class) == null);
        assertTrue(AppContext.getPreferences(app).prefs.getStringSet("tutorial_names", Set.of()).contains("app://tutorial"));
    }

    private boolean hasView(String id) {
        return home.getWindow().getDecorView().findViewById(home.getResources().getIdentifier(id, "id", home.getPackageName())) != null;
    }
}
