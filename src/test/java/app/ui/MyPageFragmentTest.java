package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import java.time.Duration;
import java.util.Arrays;
import jp.zallelix.app.R;
import jp.zallelix.app.activity.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class MyPageFragmentTest {
    /** app://my_page opens the my page with the server's tabs; a new user's empty clips show the clip empty state. */
    @Test
    public void myPageShowsItsTabsAndTheEmptyClips() throws Exception {
        ApiStandIn server = ApiStandIn.start();
        System.setProperty("app.api.base_url", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("app://my_page")).setPackage(app.getPackageName())).setup().get();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        MyMenuFragment menu = find(home.getSupportFragmentManager(), MyMenuFragment.class);
        assertEquals(Arrays.asList("all_clip", "album"), menu.getTabKeys());
        TabFeedFragmentBase tab = menu.getFragmentAt(menu.getCurrentPosition());
        assertTrue(tab.getView().findViewById(R.id.img_empty_clip).isShown());
        server.stop();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return (T) f;
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }
}
