package app.ui;

import static org.junit.Assert.assertTrue;

import app.action.MyFollowMagazineMoveAction;
import java.net.URL;
import java.util.List;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;

public class MagazineFollowFragmentTest extends StartedAppTest {
    /** The followed magazines screen lists a magazine the user follows; its button unfollows it and the list empties. */
    @Test
    public void followedMagazineIsUnfollowed() throws Exception {
        new URL(server.baseUrl() + "api/" + userId() + "/magazines/21/follow").openStream().close(); // followed earlier
        waitFor(60, () -> find(ChannelFragment.class) != null);
        settle(3);
        new MyFollowMagazineMoveAction(find(ChannelFragment.class)).execute(null);
        waitFor(30, () -> texts().contains("Kitchen Weekly"));
        System.out.println("DBG shown=" + texts());
        tap("btn_magazine_follow");
        waitFor(30, () -> ((List<?>) user().get("magazines")).isEmpty());
        settle(5);
        System.out.println("DBG after=" + texts() + " paths=" + paths());
        assertTrue(texts().toString(), !texts().contains("Kitchen Weekly"));
    }
}
