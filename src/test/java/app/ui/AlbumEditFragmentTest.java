package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import java.time.Duration;
import app.action.CreateAlbumAction;
import jp.zallelix.app.R;
import jp.zallelix.app.activity.HomeActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class AlbumEditFragmentTest {
    private ApiStandIn server;
    private HomeActivity home;
    private MyPageFragment page;

    @Before
    public void openMyPage() throws Exception {
        server = ApiStandIn.start();
        System.setProperty("app.api.base_url", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("app://my_page")).setPackage(app.getPackageName())).setup().get();
        for (int i = 0; i < 60 && page == null; i++) {
            settle(1);
            page = MyPageFragmentTest.find(home.getSupportFragmentManager(), MyPageFragment.class);
        }
        settle(3);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** An empty title sends nothing and keeps the editor open. */
    @Test
    public void emptyTitleIsRefused() throws Exception {
        new CreateAlbumAction(page).execute();
        settle(3);
        submit("  ");
        assertTrue(home.findViewById(R.id.input_edit_album_title).isShown());
        for (ApiStandIn.Recorded r : server.requests()) assertFalse(r.path, r.path.contains("albums/create"));
    }

    private void submit(String title) throws Exception {
        EditText input = home.findViewById(R.id.input_edit_album_title);
        input.setText(title);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle(3);
    }

    private static void settle(int seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
