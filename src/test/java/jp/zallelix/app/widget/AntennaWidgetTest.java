/*
 * Hosts AntennaWidget the way a launcher does, with no activity. add() binds widget id 7 to the
 * provider and broadcasts APPWIDGET_UPDATE, and settle() idles the main looper until the hosted
 * view contains an expected id. rows() takes the launcher's side of a collection: it binds
 * AntennaWidgetViewsService with the list's adapter intent, reads the rows on another thread, and
 * lays them out in the ListView so that tap() can click them. The Launcher shadow posts each
 * updateAppWidget to the main looper, so views sent from worker threads show only as settle()
 * idles.
 */
package jp.zallelix.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;
import com.android.internal.widget.IRemoteViewsFactory;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import jp.zallelix.app.R;
import jp.zallelix.app.activity.AppRoute;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.data.SessionManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;
import standin.ApiStandIn;

/** The widget as the launcher hosts it: bound, updated by the system, its lists filled through its views service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AntennaWidgetTest.Launcher.class)
public class AntennaWidgetTest {
    /**
     * The same id has to be used in bindAppWidgetId, in the broadcasts and in getViewFor.
     */
    private static final int ID = 7;
    private ApiStandIn server;
    private Application app;
    private ShadowAppWidgetManager host;
    private ComponentName provider;

    /** The launcher gets a widget's views over IPC and applies them on its own UI thread, whichever thread sent them. */
    @Implements(AppWidgetManager.class)
    public static class Launcher extends ShadowAppWidgetManager {
        @Implementation
        @Override
        protected void updateAppWidget(int appWidgetId, RemoteViews views) {
            // Posting means an update sent from a background thread is applied on the main thread,
            // and only once the looper runs there.
            new Handler(Looper.getMainLooper()).post(() -> super.updateAppWidget(appWidgetId, views));
        }
    }

    @Before
    public void setUp() {
        server = ApiStandIn.start();
        System.setProperty("app.api.base_url", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        host = shadowOf(AppWidgetManager.getInstance(app));
        provider = new ComponentName(app, AntennaWidget.class);
        SessionManager.instance.initial = null; // a fresh process: the app has no session yet
    }

    @After
    public void tearDown() {
        // The launcher removes the widget; it was the last one.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{ID}));
        // DISABLED follows DELETED, as it does when the last instance of a provider goes.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(provider));
        // Lets both receivers run before the server stops.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    @Test
    public void addedWidgetShowsTheChannelsThenAFeedWhoseTapOpensTheArticle() throws Exception {
        View widget = add(R.id.list_widget_channels_list);
        // get(0) is the earliest request recorded, so the widget's first fetch has to be /initial.
        ApiStandIn.Recorded initial = server.requests().get(0);
        assertTrue(initial.path, initial.path.endsWith("/initial"));
        assertEquals("widget", initial.header("X-from"));
        assertEquals("widget_update", initial.header("X-widget-updated-by"));

        // Followed channels without the top one (1): Food, Travel. Tapping Food shows its feed.
        List<View> channels = rows(widget.findViewById(R.id.list_widget_channels_list));
        assertEquals(2, channels.size());
        assertEquals(View.VISIBLE, channels.get(0).findViewById(R.id.item_image).getVisibility());
        tap(channels.get(0));
        // The hosted view is read again after the tap so that it shows the layout the following
        // update applied.
        widget = settle(R.id.feed_list);
        assertEquals("food", ((TextView) widget.findViewById(R.id.header_title)).getText().toString());
        List<View> feed = rows(widget.findViewById(R.id.feed_list));
        assertEquals("Ten minute miso soup for busy mornings", ((TextView) feed.get(0).findViewById(R.id.item_title)).getText().toString());

        tap(feed.get(0));
        // The row's fill-in intent, merged with the list's template, starts HomeActivity, which
        // Robolectric records as the next started activity.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("widget", opened.getStringExtra("launchSource"));
        AppRoute route = new AppRoute(opened.getBundleExtra("history"));
        assertEquals(2, route.channelId);
        assertEquals("app://articles/101", route.entries.get(route.entries.size() - 1).uri);
    }

    @Test
    public void withNoNetworkTheWidgetShowsItsErrorLayout() throws Exception {
        server.stop(); // nothing answers at the API's address
        // With no server the first update fails, and add waits until the layout with the reload
        // button shows.
        View widget = add(R.id.btn_widget_loading_error_reload);
        assertNotNull(widget.findViewById(R.id.img_widget_news_list_header));

        ApiStandIn back = ApiStandIn.start(); // the network is back; the error layout's reload fetches again
        // The new server has its own port, so the property is set again before the reload runs.
        System.setProperty("app.api.base_url", back.baseUrl());
        widget.findViewById(R.id.btn_widget_loading_error_reload).performClick();
        settle(R.id.list_widget_channels_list);
        // The first request on the new server is the reload's fetch, so its header says
        // user_reload, not widget_update.
        assertEquals("user_reload", back.requests().get(0).header("X-widget-updated-by"));
        back.stop();
    }

    /** The launcher binds a new widget id and the system sends the provider its first update. */
    private View add(int shownId) throws Exception {
        host.bindAppWidgetId(ID, provider);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{ID}));
        return settle(shownId);
    }

    /** Runs the launcher's UI thread until the widget shows the given view. */
    private View settle(int shownId) throws Exception {
        // Up to 100 rounds of 100 ms idling plus a 100 ms sleep, about 10 s, before it fails
        // naming the id's resource entry.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View v = host.getViewFor(ID);
            if (v != null && v.findViewById(shownId) != null) return v;
            Thread.sleep(100);
        }
        throw new AssertionError("widget never showed " + app.getResources().getResourceEntryName(shownId));
    }

    /** The launcher's side of a collection: binds the adapter's views service, reads the rows off its thread, shows them in the list. */
    private List<View> rows(ListView list) throws Exception {
        // ListView keeps its RemoteViews adapter in the private field mRemoteAdapter, whose intent
        // names the views service the widget set for this list.
        Intent adapter = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(list, "mRemoteAdapter"), "getRemoteViewsServiceIntent");
        // In the same process asInterface returns the local stub, so the factory's calls run on
        // whichever thread makes them.
        IRemoteViewsFactory factory = IRemoteViewsFactory.Stub.asInterface(
                Robolectric.buildService(AntennaWidgetViewsService.class, adapter).create().get().onBind(adapter));
        List<RemoteViews> remote = new ArrayList<>();
        // The factory is driven on a separate thread, as a launcher calls it from a binder thread,
        // and join() waits until every row has been read.
        Thread binder = new Thread(() -> {
            try {
                factory.onDataSetChanged();
                for (int i = 0; i < factory.getCount(); i++) remote.add(factory.getViewAt(i));
            } catch (Exception e) {
                // Runnable cannot throw checked exceptions, so they are wrapped; the throw ends
                // only this thread, and rows() then goes on with the rows read so far.
                throw new IllegalStateException(e);
            }
        });
        binder.start();
        binder.join();
        List<View> rows = new ArrayList<>();
        for (RemoteViews r : remote) rows.add(r.apply(app, list));
        // A plain adapter replaces the remote one, so the list shows exactly these inflated views
        // as its children.
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return rows.size(); }
            public Object getItem(int i) { return rows.get(i); }
            public long getItemId(int i) { return i; }
            public View getView(int i, View convert, ViewGroup parent) { return rows.get(i); }
        });
        // An exact height of 100000 px makes the list lay out every row as a child, so
        // indexOfChild in tap() finds each one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        return rows;
    }

    /** A tap on a row: the list's click template, filled in by the row, goes out as the launcher sends it. */
    private void tap(View row) {
        ListView list = (ListView) row.getParent();
        // The child index equals the adapter position only because layout starts at position 0
        // with no scrolling; the id passed is the position too, matching getItemId.
        int position = list.indexOfChild(row);
        // The click goes through the list's item click handling, where the click template set for
        // the list is filled in with the row's intent.
        list.performItemClick(row, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
