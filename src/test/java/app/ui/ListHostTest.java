/*
 * Opens the channel menu from the home feed and follows two of its buttons. Favourites shows a
 * keyword followed on the server and an empty media tab. Search lists the articles for a typed
 * keyword. Both tests read the screen through fields of ChannelFragment, ListHost and
 * SearchFragment and compare it with the server's recorded requests.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import jp.zallelix.app.R;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;

public class ListHostTest extends StartedAppTest {
    /** The channel menu shows the current channel's description; its favourite button opens the favourites: the followed keyword is listed on its tab, and the media tab shows its empty state. */
    @Test
    public void channelMenuOpensTheFavourites() throws Exception {
        // The keyword follow is made on the server before the menu opens, so the favourites list
        // has it.
        new URL(server.baseUrl() + "api/" + userId() + "/keywords/follow?keyword=miso").openStream().close(); // followed earlier
        openChannelMenu();
        ChannelFragment channels = find(ChannelFragment.class);
        // The menu text must equal the description of the channel at the pager's current position.
        assertEquals(channels.channels.get(channels.binding.channelPager.getCurrentItem()).description, ((TextView) view("txt_menu_ch_description")).getText().toString());
        tap("btn_menu_favorite");
        waitFor(30, () -> find(ListHost.class) != null && texts().contains("miso"));
        // Moves the favourites pager to position 2, the media tab, and settles so that its content
        // loads.
        find(ListHost.class).binding.pager.setCurrentItem(2);
        settle(5);
        assertTrue(texts().toString(), texts().contains(app.getString(R.string.label_empty_favorite_media_header)));
    }

    /** The channel menu's search button opens the search screen: the keyword input over its Articles and Media tabs; a keyword typed there lists its articles. */
    @Test
    public void channelMenuOpensTheSearch() throws Exception {
        openChannelMenu();
        tap("btn_menu_search");
        // fragmentAt(0) is the articles tab, and its view holds the keyword input and the search
        // button.
        waitFor(30, () -> find(SearchFragment.class) != null && find(SearchFragment.class).fragmentAt(0) != null);
        View articles = find(SearchFragment.class).fragmentAt(0).getView();
        EditText input = articles.findViewById(R.id.input_search_keyword);
        // A nonzero width shows the input was laid out, not just attached.
        assertTrue(input.isShown() && input.getWidth() > 0);
        // Both tab labels must appear within the search screen's own views.
        assertTrue(texts().toString(), texts(find(SearchFragment.class).getView(), new ArrayList<>()).containsAll(
                List.of(app.getString(R.string.label_search_tab_article), app.getString(R.string.label_search_tab_media))));
        input.setText("miso");
        articles.findViewById(R.id.btn_cmp_search_exec).performClick();
        waitFor(10, () -> texts(articles, new ArrayList<>()).contains("Ten minute miso soup for busy mornings"));
        // The search must reach the server as a GET with the keyword in the query.
        assertTrue(paths().toString(), paths().contains("GET /api/" + userId() + "/search?keyword=miso"));
        // Once results are listed, the empty keyword header must be gone.
        assertFalse(texts(articles, new ArrayList<>()).contains(app.getString(R.string.label_empty_search_keyword_header)));
    }
}
