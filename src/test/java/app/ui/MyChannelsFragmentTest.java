/*
 * Opens my channels by link and exercises following, unfollowing and dragging rows. Each change is
 * checked against the server's channel list, then against the home's channel tabs, then after a
 * fresh start. rows() renders the list as a string such as 1+ 2+ 3+ 4-, so order and follow state
 * are compared together. row() and dragUpOneRow find a row by channel id through PanelAdapter.
 * sent() also requires UIEventDispatcher to be idle, so no tap is issued while a change is still
 * being sent.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.panel.PanelAdapter;
import app.ui2.PageType;
import app.ui2.UIEventDispatcher;
import java.util.ArrayList;
import java.util.Arrays;
import jp.zallelix.app.R;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.application.StartedAppTest;
import jp.zallelix.app.data.SessionManager;
import org.junit.Test;
import org.robolectric.Robolectric;

/** My channels from its link: the followed channels with their names, follow, unfollow and a drag reach the server and the home's tabs; the next start shows them; a row opens its channel. */
public class MyChannelsFragmentTest extends StartedAppTest {

    @Override
    protected Intent intent() {
        return link("app://my_channels");
    }

    @Test
    public void followUnfollowReorderShowOnTheNextStartAndARowOpensItsChannel() throws Exception {
        // Channels 1 to 3 start followed and channel 4 does not, in that order.
        waitFor(30, () -> rows().equals("1+ 2+ 3+ 4-"));
        assertEquals("food", ((TextView) row(2).findViewById(R.id.text_channel_title)).getText().toString());
        tap("footer_tab_home"); // the home is built before the changes, and shows them on the way back
        tap("footer_tab_channel");
        // Following channel 4 gives 1, 4, 2, 3 on the server, and unfollowing channel 2 then
        // leaves 1, 4, 3.
        row(4).findViewById(R.id.switch_visible_channel).performClick();
        waitFor(20, () -> sent(1, 4, 2, 3));
        row(2).findViewById(R.id.switch_visible_channel).performClick();
        waitFor(20, () -> sent(1, 4, 3));
        // Dragging channel 3 above channel 4 leaves the server order 1, 3, 4.
        dragUpOneRow(3);
        waitFor(20, () -> sent(1, 3, 4));
        // All four panels must still have distinct ids after the moves.
        assertEquals("each row keeps its own panel id", 4, ((PanelAdapter) list().getAdapter()).getPanels().stream().mapToInt(p -> p.id).distinct().count());
        tap("footer_tab_home");
        // Back on home, the media tab layout must list exactly travel and then tech.
        waitFor(5, () -> texts(find(ChannelFragment.class).binding.channelFeedHeader.mediaTabLayout, new ArrayList<>()).equals(Arrays.asList("travel", "tech")));

        // A new session and a rebuilt activity stand for the next start. The list then shows the
        // followed 1, 3, 4 first and the unfollowed 2 last.
        SessionManager.instance = new SessionManager();
        home = Robolectric.buildActivity(HomeActivity.class, link("app://my_channels")).setup().get();
        waitFor(40, () -> rows().equals("1+ 3+ 4+ 2-"));
        // Tapping channel 4's show area must switch the controller to the home page with channel 4
        // current.
        row(4).findViewById(R.id.layout_show_channel).performClick();
        waitFor(30, () -> find(MainController.class).getCurrentMenuType() == PageType.HOME
                && ((ChannelFragment) find(MainController.class).getContentFragment(PageType.HOME)).currentChannelId() == 4);
    }

    /** The stand-in has the user's channels in this order, and the app is done sending them: it takes taps again. */
    private boolean sent(Integer... channelIds) {
        // equals compares both the ids and their order. A null current on the dispatcher is taken
        // as done.
        return user().get("channels").equals(Arrays.asList(channelIds)) && UIEventDispatcher.INSTANCE.current == null;
    }

    private RecyclerView list() {
        MyChannelsFragment f = find(MyChannelsFragment.class);
        // Returns null while the fragment is absent. Otherwise the content container is cast to
        // the RecyclerView that holds the panels.
        return f == null ? null : (RecyclerView) f.getContentContainer();
    }

    /** The rows as "id+" (followed) or "id-", in list order. */
    private String rows() {
        RecyclerView list = list();
        // An empty string means not ready, so any wait for a specific rows() value keeps going.
        if (list == null || list.getAdapter() == null) return "";
        StringBuilder out = new StringBuilder();
        PanelAdapter adapter = (PanelAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder vh = list.findViewHolderForAdapterPosition(i);
            // A row that is not bound yet also gives an empty string, so only a fully bound list
            // is ever compared.
            if (vh == null) return "";
            boolean on = ((Checkable) vh.itemView.findViewById(R.id.switch_visible_channel)).isChecked();
            // Each entry is the panel's channel id followed by + or -, taken from its switch, with
            // single spaces between entries.
            out.append(i > 0 ? " " : "").append(MyChannelsFragment.Companion.getPanelChannelId(adapter.getPanel(i))).append(on ? "+" : "-");
        }
        return out.toString();
    }

    /**
     * Finds the row by channel id through the adapter because the list order changes during the
     * test. The row's view holder must be bound, or the lookup below fails.
     */
    private View row(int channelId) {
        PanelAdapter adapter = (PanelAdapter) list().getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (Integer.valueOf(channelId).equals(MyChannelsFragment.Companion.getPanelChannelId(adapter.getPanel(i)))) {
                return list().findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // A channel id with no panel fails the test at once instead of returning null.
        throw new AssertionError("no row for channel " + channelId);
    }

    /** Presses the row's order handle and drags the row above the one before it, as a finger does. */
    private void dragUpOneRow(int channelId) throws Exception {
        RecyclerView list = list();
        View item = row(channelId);
        // The drag starts at the row's vertical centre and ends one row height plus 9 pixels
        // higher. For example, a row at top 200 with height 100 goes from 250 to 141.
        float y = item.getTop() + item.getHeight() / 2f;
        float to = y - item.getHeight() - 9;
        long t = SystemClock.uptimeMillis();
        // The list receives the down at the row's centre, and the order handle receives a down
        // too, as a finger pressing it would.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        item.findViewById(R.id.layout_order_handle).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Moves in 5 pixel steps so the list sees a gradual drag, then a final move lands exactly
        // on the target.
        for (float at = y - 5; at > to; at -= 5) list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, at, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, to, 0));
        // Before release, the row must already sit at adapter position 1. After the earlier
        // changes channel 3 sat at position 2, so this is one above where it started.
        assertEquals(1, list.getChildAdapterPosition(item));
        // The release ends the drag, and the caller checks the resulting server order.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, to, 0));
    }
}
