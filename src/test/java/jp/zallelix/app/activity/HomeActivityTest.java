package jp.zallelix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import app.ui.ChannelFragment;
import app.ui.MainController;
import app.ui.SplashFragment;
import app.ui2.PageType;
import jp.zallelix.app.R;
import jp.zallelix.app.application.StartedAppTest;
import jp.zallelix.app.view.FooterMenuView;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Launch, restore, deep links and the footer tabs of HomeActivity against the API stand-in. */
public class HomeActivityTest extends StartedAppTest {
    @Test
    public void launcherShowsSplashThenHomeFeedAndRestoresTheSavedTab() throws Exception {
        assertTrue(splashShown(home));
        MainController main = menu(home);
        assertEquals(PageType.HOME, main.getCurrentMenuType());
        waitFor(30, () -> texts().contains("Ten minute miso soup for busy mornings"));
        // The system reports the network; the cover manager then fetches the covers action.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onAvailable(cm.getActiveNetwork());
        waitFor(20, () -> server.requests().stream().anyMatch(r -> r.path.endsWith("/covers")));
        main.switchMenu(PageType.MY_PAGE, false, null);
        waitFor(10, () -> main.getCurrentMenuType() == PageType.MY_PAGE);
        controller.recreate();
        assertEquals(PageType.MY_PAGE, menu(controller.get()).getCurrentMenuType());
    }

    @Test
    public void deepLinksOpenTheirTabAndPage() throws Exception {
        assertEquals(PageType.SEARCH, menu(start("app://search")).getCurrentMenuType());
        assertEquals(PageType.MY_PAGE, menu(start("app://my_page")).getCurrentMenuType());
        HomeActivity channel = start("app://channels/2");
        assertEquals(PageType.HOME, menu(channel).getCurrentMenuType());
        ChannelFragment tab = (ChannelFragment) menu(channel).getContentFragment(PageType.HOME);
        waitFor(30, () -> tab.currentChannelId() == 2);
    }

    @Test
    public void footerButtonsSwitchTabs() throws Exception {
        MainController main = menu(home);
        FooterMenuView footer = home.findViewById(R.id.footer_root_menu);
        View[] buttons = {footer.getSearchButton(), footer.getNotificationsButton(), footer.getMyPageButton(), footer.getHomeButton()};
        PageType[] tabs = {PageType.SEARCH, PageType.NOTIFICATION, PageType.MY_PAGE, PageType.HOME};
        for (int i = 0; i < buttons.length; i++) {
            PageType tab = tabs[i];
            buttons[i].performClick();
            waitFor(30, () -> main.getCurrentMenuType() == tab && main.getCurrentFragment().isVisible());
        }
    }

    private HomeActivity start(String uri) {
        return Robolectric.buildActivity(HomeActivity.class, link(uri)).setup().get();
    }

    /** The root menu once the splash has handed over to it. */
    private static MainController menu(HomeActivity activity) throws Exception {
        waitFor(40, () -> activity.getSupportFragmentManager().findFragmentByTag("MenuRootFragment") instanceof MainController
                && ((MainController) activity.getSupportFragmentManager().findFragmentByTag("MenuRootFragment")).getCurrentMenuType() != null
                && !splashShown(activity));
        return (MainController) activity.getSupportFragmentManager().findFragmentByTag("MenuRootFragment");
    }

    private static boolean splashShown(HomeActivity activity) {
        SplashFragment splash = SplashFragment.findSplashFragment(activity.getSupportFragmentManager());
        return splash != null && splash.isVisible() && (splash.sequence == null || splash.sequence.state < 6);
    }
}
