// The README's start command: the host's part of running the app (Android's launcher, input and
// screen), under Robolectric against the API stand-in. Not a test: run it with -Dtest=AppStart.
package jp.zallelix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import standin.ApiStandIn;

/**
 * Runs as a single JUnit test under Robolectric with native graphics, so views draw real pixels
 * into the PNG screenshots that show() writes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * The activity last resumed, kept by the lifecycle callback. find, show and settle all act on
     * it, and it stays null until the first resume.
     */
    private Activity top;
    /**
     * Counts screenshots so that each one gets its own file: screen-0.png, screen-1.png and so on.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        ApiStandIn server = ApiStandIn.start();
        // Set before any activity is built so that the app's API calls reach this server.
        System.setProperty("app.api.base_url", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) { top = a; }
            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
        // The user has let the app post notifications (the permission dialog is the system's).
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        String link = System.getProperty("link");
        // With no link property, or an empty one, the package's launcher intent starts the app.
        // Otherwise a VIEW intent for the link, limited to this package, starts it.
        Intent intent = link == null || link.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
        launch(intent);
        // Settles for startSeconds, 20 unless set, so the launch can finish its first calls before
        // the first report.
        settle(Integer.getInteger("startSeconds", 20));
        show("start");
        int seen = report(server, 0);
        String steps = System.getProperty("steps", "");
        // steps is a semicolon-separated list run in order, for example
        // tap:btn_x;type:input_y=gadget;wait:5;back.
        for (String step : steps.split(";")) {
            if (step.isEmpty()) continue;
            // Splits at the first colon only, so an argument may contain colons, such as a typed
            // time like 10:00.
            String[] kv = step.split(":", 2);
            switch (kv[0]) {
                case "tap": StartedAppTest.tapOnScreen(top, find(kv[1])); break;
                case "type": {
                    // Splits at the first equals sign into view name and text, so the text itself
                    // may contain equals signs.
                    String[] it = kv[1].split("=", 2);
                    ((EditText) find(it[0])).setText(it[1]);
                    break;
                }
                case "back": top.onBackPressed(); break;
                case "wait": break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            // wait:5 settles five seconds, while a tap, type or back settles two.
            settle(kv[0].equals("wait") ? Integer.parseInt(kv[1]) : 2);
            show(step);
            // report returns the new request count, which becomes the start of the next report's
            // range.
            seen = report(server, seen);
        }
        server.stop();
    }

    /** Prints the requests that reached the stand-in since the last report. */
    private int report(ApiStandIn server, int seen) {
        List<ApiStandIn.Recorded> all = server.requests();
        // Prints only the requests after the previous count. For example, with seen at 3 and 5
        // recorded, it prints the fourth and fifth.
        for (ApiStandIn.Recorded r : all.subList(seen, all.size())) System.out.println("  stand-in got: " + r.method + " " + r.path);
        return all.size();
    }

    private void launch(Intent intent) throws Exception {
        // Resolves the intent to its activity class and builds that activity through create, start
        // and resume with setup().
        Class<?> c = Class.forName(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        Robolectric.buildActivity(c.asSubclass(Activity.class), intent).setup();
    }

    /** Runs the main looper and lets the app's threads work for the given seconds; the screen draws a frame each step, as a display does. */
    private void settle(int seconds) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each second is ten steps of 100 ms. The looper's clock advances 100 ms and the thread
        // really sleeps 100 ms so background threads get time; settle(2) is therefore 20 steps.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            if (top != null) draw(top.getWindow().getDecorView());
            Intent next;
            // Activities started in the meantime are launched when they belong to this package;
            // all others are only printed.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                    launch(next);
                } else {
                    System.out.println("intent sent: " + next);
                }
            }
        }
    }

    /** The shown view with that id name, or else the shown view whose text that is. */
    private View find(String name) {
        int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
        View root = top.getWindow().getDecorView();
        // getIdentifier returns 0 for an unknown name, so the id lookup is skipped and the name is
        // tried as a view's exact text.
        View v = id == 0 ? null : shown(root, x -> x.getId() == id);
        if (v == null) v = shown(root, x -> x instanceof TextView && name.contentEquals(((TextView) x).getText()));
        if (v == null) throw new IllegalArgumentException("no view " + name + " on screen");
        return v;
    }

    /** The first view that matches and shows on the screen (not off it, as a pager's other pages are). */
    private static View shown(View root, Predicate<View> match) {
        // isShown only checks visibility up the tree, so the rectangle check is also needed to
        // require that some part of the view is on screen.
        return StartedAppTest.first(root, x -> match.test(x) && x.isShown() && x.getGlobalVisibleRect(new Rect()));
    }

    private void show(String after) throws Exception {
        View root = top.getWindow().getDecorView();
        List<String> texts = StartedAppTest.texts(root, new ArrayList<>()), clickable = new ArrayList<>();
        walk(root, clickable);
        System.out.println("=== screen after " + after + " (" + top.getClass().getSimpleName() + ")");
        for (String t : texts) System.out.println("  " + t);
        System.out.println("  clickable: " + clickable);
        Bitmap bitmap = draw(root);
        String file = "target/screen-" + (shot++) + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }

    private static Bitmap draw(View root) {
        // Width and height are at least 1 because createBitmap rejects zero sizes, which a root
        // not yet laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** The id names of the clickable views shown. */
    private void walk(View v, List<String> clickable) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.isClickable() && v.getId() != View.NO_ID) {
            try {
                clickable.add(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                clickable.add("#" + v.getId());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), clickable);
        }
    }
}
