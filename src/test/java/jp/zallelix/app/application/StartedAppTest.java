/*
 * Base class for the app-level Robolectric tests. Before each test it starts an ApiStandIn server,
 * points the app's base URLs at it, sends HTTPS to a closed port, resets the session and
 * preferences, and launches HomeActivity from intent(). The rest are shared helpers. settle and
 * waitFor move the main looper forward in 100 ms steps and sleep real time, so background threads
 * make progress. texts, first, withText and find walk views and fragments; touch, tapOnScreen,
 * tapItem and tap send input; paths and user read back what the server got.
 */
package jp.zallelix.app.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.ChannelFragment;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.data.SessionManager;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import standin.ApiStandIn;

/** Starts the API stand-in and HomeActivity against it (from intent()), as a user or the system finds the app running. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class StartedAppTest {
    /**
     * A new server is started in startApp and stopped in stop for every test; subclasses read its
     * recorded requests.
     */
    protected ApiStandIn server;
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so that tests can drive lifecycle calls such as recreate() or pause().stop().destroy()
     * on the launched activity.
     */
    protected ActivityController<HomeActivity> controller;
    protected HomeActivity home;

    @Before
    public void startApp() throws Exception {
        server = ApiStandIn.start();
        // System properties are global to the JVM, so each test overwrites them with its own
        // server's address before the activity is built.
        System.setProperty("app.api.base_url", server.baseUrl());
        System.setProperty("app.suggest.base_url", server.baseUrl());
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)"); // set by Android's runtime
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // Offline: HTTPS (the SDKs' own hosts) meets a closed local port.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        // A fresh install: the app keeps its session and preferences objects across a class's tests.
        SessionManager.instance = new SessionManager();
        // commit() writes before returning, so none of the previous test's preferences remain when
        // the activity is built below.
        AppContext.getPreferences(app).prefs.edit().clear().commit();
        controller = Robolectric.buildActivity(HomeActivity.class, intent()).setup();
        home = controller.get();
        waitFor(40, SessionManager.instance::isInitialized); // the stand-in's first answer can be slow
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The intent that starts the app: the launcher's, unless a test starts from a link. */
    protected Intent intent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    protected Intent link(String uri) {
        // The package restriction makes the VIEW intent resolve only within this app.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
    }

    /** Runs the main looper while the app's threads work. */
    public static void settle(int seconds) throws Exception {
        // Each step is 100 ms, hence seconds * 10 steps: settle(3) runs 30 steps, about 3 s of
        // looper time and 3 s of wall time.
        for (int i = 0; i < seconds * 10; i++) step();
    }

    /** Settles until the condition holds, and fails if it does not within the time. */
    public static void waitFor(int seconds, BooleanSupplier done) throws Exception {
        // The condition is checked before each step, so one that already holds costs no time; the
        // check after the loop decides, so a condition that becomes true on the last step still
        // passes.
        for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) step();
        assertTrue("waited " + seconds + " s", done.getAsBoolean());
    }

    private static void step() throws Exception {
        // idleFor moves the paused main looper's clock forward and runs the tasks due in that
        // window; the sleep gives worker threads real time, since they do not follow the looper
        // clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(100);
    }

    /** The texts shown on the screen, in view order. */
    protected List<String> texts() {
        return texts(home.getWindow().getDecorView(), new ArrayList<>());
    }

    public static List<String> texts(View v, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so the walk stops there; only each
        // view's own visibility flag is checked.
        if (v.getVisibility() != View.VISIBLE) return out;
        // Empty texts are skipped, so blank labels never appear in the list.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** The first view under v (v too) that matches, or null. */
    public static View first(View v, Predicate<View> match) {
        // The search is depth-first and pre-order, v before its children and children in order, so
        // the match returned is the first in view order.
        if (match.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = first(((ViewGroup) v).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    /** The first view under v that shows that text, or null. */
    public static View withText(View v, String text) {
        // contentEquals compares characters, so styled or spanned text matches its plain string.
        return first(v, x -> x instanceof TextView && text.contentEquals(((TextView) x).getText()));
    }

    /** Taps v near its right end, three quarters down (beside a feed item's clip button). */
    public static void touch(View v) {
        long now = SystemClock.uptimeMillis();
        // Both events share one down time and form one gesture, placed 10 px in from the right
        // edge and three quarters of the way down.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, v.getWidth() - 10, v.getHeight() * 3 / 4, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, v.getWidth() - 10, v.getHeight() * 3 / 4, 0));
    }

    /** A finger's touch at the centre of the view as it stands on screen, sent to the activity's window: whatever shows on top there gets it. */
    public static void tapOnScreen(Activity top, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // getLocationInWindow gives the top-left corner in window coordinates; adding half the
        // size gives the centre, which the window dispatches to whatever view lies there.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            top.dispatchTouchEvent(e);
            e.recycle();
            // Idling 50 ms after each event lets click handlers posted by the touch run before the
            // next event.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Taps the feed item showing that title. */
    public static void tapItem(View list, String title) {
        View item = withText(list, title);
        while (!(item.getParent() instanceof app.channel.ui.BoxLayout)) item = (View) item.getParent();
        touch(item);
    }

    /** Scrolls the shown channel page's list down a step at a time, as a finger would, until the condition holds. */
    protected void scrollFeedUntil(BooleanSupplier done) throws Exception {
        RecyclerView list = find(ChannelFragment.class).currentFragment().binding.list;
        // At most 40 steps of 60 px, 2400 px in all, with one second of settling after each so
        // newly loaded items can appear.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            list.scrollBy(0, 60);
            settle(1);
        }
        assertTrue("scrolled to the end", done.getAsBoolean());
    }

    /** The requests that the stand-in got, as "GET /path?query". */
    protected List<String> paths() {
        List<String> out = new ArrayList<>();
        for (ApiStandIn.Recorded r : server.requests()) out.add(r.toString());
        return out;
    }

    protected View view(String idName) {
        // getIdentifier looks the id up by resource name and returns 0 for an unknown name, for
        // which findViewById returns null, so the exception below follows.
        View v = home.getWindow().getDecorView().findViewById(home.getResources().getIdentifier(idName, "id", home.getPackageName()));
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on screen");
        return v;
    }

    protected void tap(String idName) throws Exception {
        view(idName).performClick();
        settle(3);
    }

    /** Opens the channel menu from the home feed's header; no hint covers its buttons (the menu jumps to the travel channel, which has one). */
    protected void openChannelMenu() throws Exception {
        waitFor(60, () -> find(ChannelFragment.class) != null);
        settle(3);
        tap("layout_btn_header_menu");
        // The tap enters menu mode asynchronously, so the mode is polled.
        waitFor(10, () -> find(ChannelFragment.class).isMenuMode());
        assertFalse("a hint shows over the menu", view("layout_hint_view").isShown());
    }

    /** The first fragment of that type under the activity, however deep. */
    protected <T extends Fragment> T find(Class<T> type) {
        return find(home.getSupportFragmentManager(), type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return (T) f;
            // Only added fragments are searched below; the search goes depth first, so a match
            // nested under an earlier fragment wins over a later top-level one.
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** The host's part of Firebase (the app's manifest lists its components): no automatic token sync, as the tests hold their own tokens. */
    protected void startFirebase() {
        app.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).edit().putBoolean("auto_init", false).commit();
    }

    /** The stand-in's record of the signed-in user. */
    protected Map<String, Object> user() {
        return server.user(userId());
    }

    /** The signed-in user's id, as the API paths carry it. */
    protected String userId() {
        // Null until the app has stored a user id.
        return AppContext.getPreferences(app).prefs.getString("antenna_user_id", null);
    }
}
