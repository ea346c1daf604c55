/*
 * Opens the search tab by link, and a @Before waits for the keyword input to show. The first test
 * goes from a suggestion through a search and a keyword follow to the followed list. The second
 * checks that a blank keyword sends no search. Both check the server's recorded requests and the
 * screen text. type() sets the input's text and settles so the app can react.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import java.util.ArrayList;
import java.util.List;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Before;
import org.junit.Test;
import standin.ApiStandIn;

/** The search tab (app://search), opened in HomeActivity against the API and suggest stand-in. */
public class MySearchFragmentTest extends StartedAppTest {
    @Override
    protected Intent intent() {
        return link("app://search");
    }

    @Before
    public void showInput() throws Exception {
        // The input id is resolved by name, and the wait holds until the input exists and is
        // shown.
        int input = home.getResources().getIdentifier("input_search_keyword", "id", home.getPackageName());
        waitFor(40, () -> home.findViewById(input) != null && home.findViewById(input).isShown()); // the tabs' answer can be slow
        settle(2);
    }

    @Test
    public void keywordIsSuggestedSearchedFollowedAndListed() throws Exception {
        type("mis");
        // Typing three letters must lead to a request on the complete search path, and miso must
        // then appear on screen.
        assertTrue(paths().toString(), paths().stream().anyMatch(p -> p.startsWith("GET /complete/search?")));
        assertTrue(texts().toString(), texts().contains("miso"));
        type("miso");
        tap("btn_cmp_search_exec");
        // A recorded query string must equal keyword=miso exactly.
        assertTrue(paths().toString(), queries().contains("keyword=miso"));
        assertTrue(texts().toString(), texts().contains("Ten minute miso soup for busy mornings"));
        tap("btn_cmp_search_favorite");
        // After the favourite tap, the server's keyword list holds only miso.
        assertEquals(paths().toString(), List.of("miso"), user().get("keywords"));
        // The keyword list fetch count is saved before the header button is tapped, so the tap
        // must cause at least one new fetch.
        long lists = keywordLists();
        tap("header_right_item1");
        assertTrue(paths().toString(), keywordLists() > lists);
        // Different first and last indexes mean miso shows at least twice on screen.
        assertTrue(texts().toString(), texts().indexOf("miso") != texts().lastIndexOf("miso"));
    }

    @Test
    public void emptyKeywordIsNotSearched() throws Exception {
        type("   ");
        // Only requests made after the tap are checked below, starting from the size recorded
        // here.
        int before = server.requests().size();
        tap("btn_cmp_search_exec");
        for (ApiStandIn.Recorded r : server.requests().subList(before, server.requests().size())) {
            // No request made after the tap may end with /search.
            assertTrue(r.toString(), !r.path.endsWith("/search"));
        }
    }

    private void type(String text) throws Exception {
        ((EditText) view("input_search_keyword")).setText(text);
        settle(3);
    }

    /** How many times the followed keywords were fetched. */
    private long keywordLists() {
        // Counts exact matches on the user's keywords path, so longer paths such as the follow one
        // are not counted.
        return server.requests().stream().filter(r -> r.path.equals("/api/" + userId() + "/keywords")).count();
    }

    private List<String> queries() {
        List<String> out = new ArrayList<>();
        // Collects every recorded query in request order.
        for (ApiStandIn.Recorded r : server.requests()) out.add(r.query);
        return out;
    }
}
