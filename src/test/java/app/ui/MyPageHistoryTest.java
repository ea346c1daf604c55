package app.ui;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import jp.zallelix.app.R;
import jp.zallelix.app.application.StartedAppTest;
import jp.zallelix.app.view.FooterMenuView;
import org.junit.Test;

/** My page's history tab: empty for a new user; an article opened from the feed shows there once its page view reached the server. */
public class MyPageHistoryTest extends StartedAppTest {
    @Override
    protected Intent intent() {
        return link("app://my_page");
    }

    @Test
    public void historyShowsTheArticleReadFromTheFeed() throws Exception {
        String title = "Ten minute miso soup for busy mornings";
        waitFor(60, () -> find(MyMenuFragment.class) != null && find(MyMenuFragment.class).getTabKeys().contains("history"));
        MyMenuFragment menu = find(MyMenuFragment.class);
        int history = menu.getTabKeys().indexOf("history");
        menu.binding.tabLayout.tabStrip.getChildAt(history).performClick();
        waitFor(10, () -> menu.getFragmentAt(history) != null && menu.getFragmentAt(history).getView().findViewById(R.id.label_empty_history_title) != null
                && menu.getFragmentAt(history).getView().findViewById(R.id.label_empty_history_title).isShown());

        ((FooterMenuView) view("footer_root_menu")).getHomeButton().performClick();
        waitFor(30, () -> texts().contains(title));
        View item = find(view("recycler_list_channel"), title);
        while (!(item.getParent() instanceof app.channel.ui.BoxLayout)) item = (View) item.getParent();
        long now = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, item.getWidth() - 10, item.getHeight() * 3 / 4, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, item.getWidth() - 10, item.getHeight() * 3 / 4, 0));
        waitFor(20, () -> server.requests().stream().anyMatch(r -> r.body.contains("\"event_type\":\"page_view\",\"page_uri\":\"app://articles/101\"")));

        ((FooterMenuView) view("footer_root_menu")).getMyPageButton().performClick();
        waitFor(20, () -> paths().contains("GET /api/" + userId() + "/history")
                && texts(menu.getFragmentAt(history).getView(), new ArrayList<>()).contains(title));
        assertFalse(menu.getFragmentAt(history).getView().findViewById(R.id.label_empty_history_title).isShown());
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
