package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import jp.zallelix.app.activity.HomeActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;

/** The search tab (app://search), opened in HomeActivity against the API and suggest stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MySearchFragmentTest {
    private ApiStandIn server;
    private Activity home;

    @Before
    public void start() throws Exception {
        server = ApiStandIn.start();
        System.setProperty("app.api.base_url", server.baseUrl());
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)"); // set by Android's runtime
        System.setProperty("app.suggest.base_url", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://search")).setPackage(app.getPackageName());
        home = Robolectric.buildActivity(HomeActivity.class, link).setup().get();
        int input = home.getResources().getIdentifier("input_search_keyword", "id", home.getPackageName());
        for (int i = 0; i < 40 && (home.findViewById(input) == null || !home.findViewById(input).isShown()); i++) settle(1); // the tabs' answer can be slow
        settle(2);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void keywordIsSuggestedSearchedFollowedAndListed() throws Exception {
        type("mis");
        assertTrue(paths().toString(), paths().contains("GET /complete/search"));
        assertTrue(texts().toString(), texts().contains("miso"));
        type("miso");
        tap("btn_cmp_search_exec");
        assertTrue(paths().toString(), queries().contains("keyword=miso"));
        assertTrue(texts().toString(), texts().contains("Ten minute miso soup for busy mornings"));
        tap("btn_cmp_search_favorite");
        assertEquals(paths().toString(), List.of("miso"), user().get("keywords"));
        int lists = paths().lastIndexOf("GET /api/" + userId() + "/keywords");
        tap("header_right_item1");
        assertTrue(paths().toString(), paths().lastIndexOf("GET /api/" + userId() + "/keywords") > lists);
        assertTrue(texts().toString(), texts().indexOf("miso") != texts().lastIndexOf("miso"));
    }

    @Test
    public void emptyKeywordIsNotSearched() throws Exception {
        type("   ");
        int before = server.requests().size();
        tap("btn_cmp_search_exec");
        for (ApiStandIn.Recorded r : server.requests().subList(before, server.requests().size())) {
            assertTrue(r.toString(), !r.path.endsWith("/search"));
        }
    }

    private String userId() {
        for (ApiStandIn.Recorded r : server.requests()) if (r.path.startsWith("/api/")) return r.path.split("/")[2];
        return null;
    }

    private java.util.Map<String, Object> user() {
        return server.user(userId());
    }

    private void type(String text) throws Exception {
        ((EditText) find("input_search_keyword")).setText(text);
        settle(3);
    }

    private void tap(String id) throws Exception {
        find(id).performClick();
        settle(3);
    }

    private View find(String idName) {
        int id = home.getResources().getIdentifier(idName, "id", home.getPackageName());
        View v = home.getWindow().getDecorView().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on screen");
        return v;
    }

    private void settle(int seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private List<String> paths() {
        List<String> out = new ArrayList<>();
        for (ApiStandIn.Recorded r : server.requests()) out.add(r.method + " " + r.path);
        return out;
    }

    private List<String> queries() {
        List<String> out = new ArrayList<>();
        for (ApiStandIn.Recorded r : server.requests()) out.add(r.query);
        return out;
    }

    private List<String> texts() {
        return texts(home.getWindow().getDecorView(), new ArrayList<>());
    }

    private static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
