package app.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import java.net.URL;
import jp.zallelix.app.R;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;

public class ListHostTest extends StartedAppTest {
    @Override
    protected Intent intent() {
        return link("app://my_page");
    }

    /** My page's favourite button opens the favourites: the followed keyword is listed on its tab, and the media tab shows its empty state. */
    @Test
    public void myPageOpensTheFavourites() throws Exception {
        new URL(server.baseUrl() + "api/" + userId() + "/keywords/follow?keyword=miso").openStream().close(); // followed earlier
        waitFor(60, () -> find(MyMenuFragment.class) != null && find(MyMenuFragment.class).getView() != null);
        settle(3);
        find(MyMenuFragment.class).getView().findViewById(R.id.header_right_item2).performClick();
        waitFor(30, () -> find(ListHost.class) != null && texts().contains("miso"));
        find(ListHost.class).binding.pager.setCurrentItem(2);
        settle(5);
        assertTrue(texts().toString(), texts().contains(app.getString(R.string.label_empty_favorite_media_header)));
    }
}
