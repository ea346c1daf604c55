package jp.zallelix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.ui.ChannelFragment;
import app.ui.MainController;
import app.ui.SplashFragment;
import app.ui2.PageType;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import jp.zallelix.app.R;
import jp.zallelix.app.view.FooterMenuView;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import standin.ApiStandIn;

/** Launch, restore, deep links and the footer tabs of HomeActivity against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static ApiStandIn server;

    @BeforeClass
    public static void startStandIn() {
        server = ApiStandIn.start();
        System.setProperty("app.api.base_url", server.baseUrl());
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
    }

    @Test
    public void launcherShowsSplashThenHomeFeedAndRestoresTheSavedTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<HomeActivity> c = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(splashShown(c.get()));
        MainController main = menu(c.get());
        assertEquals(PageType.HOME, main.getCurrentMenuType());
        settle(() -> texts(c.get().getWindow().getDecorView()).contains("Ten minute miso soup for busy mornings"));
        // The system reports the network; the cover manager then fetches the covers action.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onAvailable(cm.getActiveNetwork());
        settle(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/covers")));
        main.switchMenu(PageType.MY_PAGE, false, null);
        settle(() -> main.getCurrentMenuType() == PageType.MY_PAGE);
        c.recreate();
        assertEquals(PageType.MY_PAGE, menu(c.get()).getCurrentMenuType());
    }

    @Test
    public void deepLinksOpenTheirTabAndPage() throws Exception {
        assertEquals(PageType.SEARCH, menu(link("app://search")).getCurrentMenuType());
        assertEquals(PageType.MY_PAGE, menu(link("app://my_page")).getCurrentMenuType());
        HomeActivity channel = link("app://channels/2");
        assertEquals(PageType.HOME, menu(channel).getCurrentMenuType());
        ChannelFragment home = (ChannelFragment) menu(channel).getContentFragment(PageType.HOME);
        settle(() -> home.currentChannelId() == 2);
    }

    @Test
    public void footerButtonsSwitchTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity activity = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        MainController main = menu(activity);
        FooterMenuView footer = activity.findViewById(R.id.footer_root_menu);
        View[] buttons = {footer.getSearchButton(), footer.getNotificationsButton(), footer.getMyPageButton(), footer.getHomeButton()};
        PageType[] tabs = {PageType.SEARCH, PageType.NOTIFICATION, PageType.MY_PAGE, PageType.HOME};
        for (int i = 0; i < buttons.length; i++) {
            PageType tab = tabs[i];
            buttons[i].performClick();
            settle(() -> main.getCurrentMenuType() == tab && main.getCurrentFragment().isVisible());
        }
    }

    private static HomeActivity link(String uri) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return start(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName())).get();
    }

    private static ActivityController<HomeActivity> start(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    /** The root menu once the splash has handed over to it. */
    private static MainController menu(HomeActivity activity) throws Exception {
        settle(() -> activity.getSupportFragmentManager().findFragmentByTag("MenuRootFragment") instanceof MainController
                && ((MainController) activity.getSupportFragmentManager().findFragmentByTag("MenuRootFragment")).getCurrentMenuType() != null
                && !splashShown(activity));
        return (MainController) activity.getSupportFragmentManager().findFragmentByTag("MenuRootFragment");
    }

    private static boolean splashShown(HomeActivity activity) {
        SplashFragment splash = SplashFragment.findSplashFragment(activity.getSupportFragmentManager());
        return splash != null && splash.isVisible() && (splash.sequence == null || splash.sequence.state < 6);
    }

    /** Runs the main looper while the app's threads work, until the condition holds (at most 40 s). */
    static void settle(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
