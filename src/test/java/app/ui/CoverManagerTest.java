package app.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import com.bluelinelabs.logansquare.LoganSquare;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.application.StartedAppTest;
import jp.zallelix.app.data.NodeData;
import jp.zallelix.app.data.NodeStyledText;
import jp.zallelix.app.model.cover.CoverManager;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The covers: fetched once the network is up, prefetched, then shown by the next launch's splash. */
public class CoverManagerTest extends StartedAppTest {
    @Test
    public void fetchedCoverShowsOnTheNextLaunchAndTracksItsView() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onAvailable(cm.getActiveNetwork());
        CoverManager covers = CoverManager.getInstance(app);
        waitFor(30, () -> covers.getState() instanceof CoverManager.DelayState);
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class, intent()).setup().get();
        SplashFragment splash = SplashFragment.findSplashFragment(next.getSupportFragmentManager());
        waitFor(30, () -> splash.sequence != null && splash.sequence.coverSent); // the cover is on screen and its view sent
        waitFor(20, () -> paths().stream().anyMatch(p -> p.contains("tracking?cover_id=1")));
    }

    /** Each cover panel copies its data through JSON (CoverPanelModel.createUI); a styled title stays styled. */
    @Test
    public void coverDataCopyKeepsAStyledTitle() throws Exception {
        NodeData data = LoganSquare.parse("{\"article_title\":{\"nodes\":[{\"text\":\"Miso\"}]}}", NodeData.class);
        NodeData copy = LoganSquare.parse(LoganSquare.serialize(data), NodeData.class);
        assertTrue(String.valueOf(copy._article_title), copy._article_title instanceof NodeStyledText);
    }
}
