package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import java.net.URL;
import jp.zallelix.app.R;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;

public class ListHostTest extends StartedAppTest {
    /** The channel menu shows the current channel's description; its favourite button opens the favourites: the followed keyword is listed on its tab, and the media tab shows its empty state. */
    @Test
    public void channelMenuOpensTheFavourites() throws Exception {
        new URL(server.baseUrl() + "api/" + userId() + "/keywords/follow?keyword=miso").openStream().close(); // followed earlier
        openChannelMenu();
        ChannelFragment channels = find(ChannelFragment.class);
        assertEquals(channels.channels.get(channels.binding.channelPager.getCurrentItem()).description, ((TextView) view("txt_menu_ch_description")).getText().toString());
        tap("btn_menu_favorite");
        waitFor(30, () -> find(ListHost.class) != null && texts().contains("miso"));
        find(ListHost.class).binding.pager.setCurrentItem(2);
        settle(5);
        assertTrue(texts().toString(), texts().contains(app.getString(R.string.label_empty_favorite_media_header)));
    }
}
