/*
 * Home-screen widget provider that decides when to refresh widget data and routes its own
 * broadcast actions. System callbacks and custom actions either request an update at once through
 * WidgetModelStore or go through scheduleUpdate(). scheduleUpdate() aligns the update to a
 * half-hour slot shifted by a seeded or random offset, then arms both an alarm and an in-process
 * ScheduledUpdateTask guarded by SCHEDULED_TRIGGER_MS. The static ScreenEventReceiver, shared by
 * all calls, turns screen-on, user-present, orientation and network changes into broadcasts back
 * to this provider. WidgetUpdater.instances caches one updater per widget id, and every change to
 * it in this class holds its lock.
 */
package jp.zallelix.app.widget;

import app.log.Logger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.media.c_2;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import jp.zallelix.app.activity.AppRoute;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.application.AppContext;

import widget.WidgetUpdater;

public class AntennaWidget extends AppWidgetProvider {
    /**
     * Static, so one registration outlives provider instances; a null appContext means it is not
     * registered.
     */
    public static final ScreenEventReceiver receiver = new ScreenEventReceiver();
    /**
     * 30 minutes, 1,800,000 ms; also the range of the random fallback delay.
     */
    public static final int UPDATE_INTERVAL_MS = (int) TimeUnit.MINUTES.toMillis(30);

    /**
     * Milliseconds from {@code now} until the given minute of the hour, shifted by
     * {@code offset} of a 30 minute interval; slots already passed move one interval ahead.
     */
    public static int computeDelay(int minute, long now, Calendar calendar, float offset) {
        // Mutates the caller's calendar to minute:00.000 of its current hour before the offset is
        // added.
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, minute);
        long interval = TimeUnit.MINUTES.toMillis(30);
        // Example: now 10:12:34, minute 0, offset 0.5 gives 10:00 + 900,000 ms = 10:15:00, a delay
        // of 146,000 ms. With offset 0.25 the slot 10:07:30 lies 304,000 ms back and becomes
        // 1,496,000 ms, or 10:37:30.
        long delay = calendar.getTimeInMillis() + (int) (interval * offset) - now;
        // Slots up to 100 ms in the past keep their small negative delay, which scheduleUpdate
        // treats as due now; at most one interval is added.
        return (int) (delay < -100L ? delay + interval : delay);
    }

    /**
     * Requests an update at once or schedules it for the next half-hour slot.
     */
    public static void scheduleUpdate(Context context, UpdateReason reason) {
        WidgetModelStore store = WidgetModelStore.INSTANCE.get();
        // A loaded store can veto the fetch for this reason; a null store skips the check.
        if (store != null && !store.shouldFetch(reason, false)) {
            return;
        }
        if (!WidgetModelStore.isLoaded()) {
            // Without loaded data the update is requested at once instead of being scheduled.
            WidgetModelStore.requestUpdate(context, reason, true);
            return;
        }
        // Network and screen-on reasons only reach the immediate paths above; they never arm a
        // delayed update.
        if (reason != UpdateReason.NETWORK_AVAILABLE && reason != UpdateReason.SCREEN_ON) {
            if (reason == UpdateReason.WIDGET_UPDATE || reason == UpdateReason.WIDGET_ENABLED) {
                // Widget update and enable events call WidgetUpdater.refreshAll before any fetch
                // is scheduled.
                WidgetUpdater.refreshAll(context);
            }
            int delay;
            try {
                // A stored seed, when present, fixes the offset; otherwise
                // WidgetModelStore.nextRandomFloat() supplies one.
                Float offset = AppContext.getPreferences(context).getUserGroupingSeed();
                if (offset == null) {
                    offset = WidgetModelStore.nextRandomFloat();
                }
                Calendar calendar = Calendar.getInstance();
                long now = calendar.getTimeInMillis();
                // Picks the slot of the current half hour, so 10:12 uses 10:00 and 10:45 uses
                // 10:30; computeDelay moves a passed slot one interval ahead.
                if (calendar.get(Calendar.MINUTE) < 30) {
                    delay = computeDelay(0, now, calendar, offset);
                } else {
                    delay = computeDelay(30, now, calendar, offset);
                }
            } catch (Exception e) {
                // Fallback when anything above throws: a uniform delay within the 30 minute range,
                // drawn while holding the shared Random's lock.
                Random random = WidgetModelStore.RANDOM;
                float nextFloat;
                synchronized (random) {
                    nextFloat = random.nextFloat();
                }
                delay = (int) (nextFloat * UPDATE_INTERVAL_MS);
            }
            // Delays under 100 ms, including the small negative ones from computeDelay, update at
            // once.
            if (delay < 100) {
                WidgetModelStore.requestUpdate(context, reason, true);
            } else {
                // The reason is recorded even when a pending schedule already exists and nothing
                // new is armed.
                WidgetModelStore.recordPendingReason(reason);
                Context applicationContext = context.getApplicationContext();
                AtomicLong scheduledTrigger = WidgetModelStore.SCHEDULED_TRIGGER_MS;
                long current = scheduledTrigger.get();
                // Zero means nothing is scheduled. The compare-and-set lets only one concurrent
                // caller arm the alarm and task, and an existing schedule is never moved.
                if (current == 0L) {
                    long delayMs = delay;
                    long triggerAt = System.currentTimeMillis() + delayMs;
                    if (scheduledTrigger.compareAndSet(current, triggerAt)) {
                        Intent intent = new Intent(applicationContext, AntennaWidget.class);
                        intent.setAction("jp.zallelix.app.widget.ACTION_UPDATE_SCHEDULED");
                        intent.putExtra("widget_updated_by", reason.name());
                        // Passes FLAG_CANCEL_CURRENT so an earlier matching pending intent is
                        // replaced.
                        PendingIntent pendingIntent = Logger.getBroadcast(applicationContext, 0, intent,
                                PendingIntent.FLAG_CANCEL_CURRENT, false);
                        ((AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE))
                                .setWindow(AlarmManager.RTC_WAKEUP, triggerAt, WidgetModelStore.ONE_MINUTE_MS, pendingIntent);
                        // The task carries triggerAt, so it acts only if this schedule is still
                        // the current one when its delay elapses.
                        ScheduledUpdateTask task = new ScheduledUpdateTask(triggerAt, applicationContext, intent);
                        WidgetModelStore.PENDING_RUNNABLE.set(task);
                        AppContext.postDelayed(task, delayMs);
                    }
                }
            }
        }
    }

    @Override
    public final void onEnabled(Context context) {
        super.onEnabled(context);
        // When the first widget is added, data is requested at once and the receiver starts
        // listening for screen and network events.
        WidgetModelStore.requestUpdate(context, UpdateReason.WIDGET_ENABLED, true);
        receiver.register(context);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] widgetIds) {
        super.onUpdate(context, appWidgetManager, widgetIds);
        // A null or empty id list does nothing, not even registering the receiver.
        if (widgetIds != null && widgetIds.length != 0) {
            receiver.register(context);
            scheduleUpdate(context, UpdateReason.WIDGET_UPDATE);
            for (int widgetId : widgetIds) {
                WidgetUpdater.getInstance(context, widgetId).update(3);
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Set for each custom action the switch handles; unknown actions return early after the
        // superclass handles them.
        boolean actionHandled = false;
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "jp.zallelix.app.widget.ACTION_USER_PRESENT":
                        scheduleUpdate(context, UpdateReason.USER_PRESENT);
                        break;
                    case "jp.zallelix.app.widget.ACTION_FEED_CLICK": {
                        int feedAction;
                        action = intent.getStringExtra("feed_action");
                        try {
                            // A missing feed_action, or one that c_2.u cannot parse, counts as 1.
                            // Value 2 reloads, and any other value opens the history screen.
                            feedAction = TextUtils.isEmpty(action)
                                    ? 1
                                    : c_2.u(action);
                        } catch (Exception e) {
                            Logger.trace();
                            feedAction = 1;
                        }
                        if (feedAction == 2) {
                            WidgetModelStore.requestUpdate(context, UpdateReason.USER_RELOAD, true);
                            break;
                        }
                        Bundle bundleExtra = intent.getBundleExtra("history");
                        AppRoute route = bundleExtra != null ? new AppRoute(bundleExtra) : AppRoute.Companion.forChannel(-1);
                        Intent createHistoryIntent = HomeActivity.createHistoryIntent(
                                context, route, HomeActivity.LaunchSource.WIDGET);
                        context.getApplicationContext().startActivity(createHistoryIntent);
                        break;
                    }
                    case "jp.zallelix.app.widget.ACTION_CHANNEL_LIST": {
                        // A missing extra defaults to 0, which equals
                        // AppWidgetManager.INVALID_APPWIDGET_ID, so such intents are only traced.
                        int id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                        if (id != AppWidgetManager.INVALID_APPWIDGET_ID) {
                            WidgetUpdater updater = WidgetUpdater.getInstance(context, id);
                            WidgetModelStore.getInstance(updater.getContext()).setChannel(updater.getWidgetId(), -1);
                            updater.update(4);
                        } else {
                            Logger.trace();
                        }
                        break;
                    }
                    case "jp.zallelix.app.widget.ACTION_FEED_LIST": {
                        int id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                        int channelId = intent.getIntExtra("channel_id", -1);
                        // Needs a valid widget id and a positive channel id; anything else is only
                        // traced.
                        if (id != AppWidgetManager.INVALID_APPWIDGET_ID && channelId > 0) {
                            WidgetUpdater updater = WidgetUpdater.getInstance(context, id);
                            WidgetModelStore.getInstance(updater.getContext()).setChannel(updater.getWidgetId(), channelId);
                            updater.update(4);
                        } else {
                            Logger.trace();
                        }
                        break;
                    }
                    case "jp.zallelix.app.widget.ACTION_SIZE_CHANGED": {
                        int[] widgetIds = WidgetUpdater.getWidgetIds(context);
                        if (widgetIds == null) {
                            break;
                        }
                        for (int widgetId : widgetIds) {
                            WidgetUpdater.getInstance(context, widgetId).update(2);
                        }
                        break;
                    }
                    case "jp.zallelix.app.widget.ACTION_RELOAD":
                        WidgetModelStore.requestUpdate(context, UpdateReason.USER_RELOAD, true);
                        break;
                    case "jp.zallelix.app.widget.ACTION_SCREEN_ON":
                        scheduleUpdate(context, UpdateReason.SCREEN_ON);
                        break;
                    case "jp.zallelix.app.widget.ACTION_NETWORK_AVAILABLE":
                        scheduleUpdate(context, UpdateReason.NETWORK_AVAILABLE);
                        break;
                    case "jp.zallelix.app.widget.ACTION_UPDATE_SCHEDULED": {
                        action = intent.getStringExtra("widget_updated_by");
                        Logger.trace();
                        UpdateReason updateReason = null;
                        if (action != null) {
                            try {
                                // An unknown name leaves the reason null; the update is still
                                // requested, with false as the last flag unlike the immediate
                                // paths.
                                updateReason = UpdateReason.valueOf(action);
                            } catch (Exception ignore) {
                            }
                        }
                        WidgetModelStore.requestUpdate(context, updateReason, false);
                        break;
                    }
                    default:
                        // Unrecognised actions go to AppWidgetProvider's own handling and skip the
                        // receiver registration below.
                        super.onReceive(context, intent);
                        return;
                }
                actionHandled = true;
            }
        }
        if (actionHandled) {
            // register() returns at once when already registered. It therefore only re-registers
            // when the static receiver has no context, as in a fresh process or after onDisabled.
            receiver.register(context);
        } else {
            // Null intents and empty actions also reach the superclass.
            super.onReceive(context, intent);
        }
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        if (appWidgetIds != null) {
            // Drops cached updaters under the same lock that onRestored and onDisabled use.
            synchronized (WidgetUpdater.instances) {
                for (int widgetId : appWidgetIds) {
                    WidgetUpdater.instances.remove(widgetId);
                }
            }
            WidgetModelStore.getInstance(context).removeSettings(appWidgetIds);
        }
    }

    @Override
    public final void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        // Handles only matching, non-empty id arrays, pairing old and new ids by index.
        if (oldWidgetIds != null && newWidgetIds != null && oldWidgetIds.length == newWidgetIds.length && oldWidgetIds.length != 0) {
            synchronized (WidgetUpdater.instances) {
                ArrayList<WidgetUpdater> moved = new ArrayList<>();
                for (int i = 0; i < oldWidgetIds.length; i++) {
                    int oldId = oldWidgetIds[i];
                    int newId = newWidgetIds[i];
                    SparseArray<WidgetUpdater> instances = WidgetUpdater.instances;
                    if (instances.get(oldId) != null) {
                        instances.remove(oldId);
                        // A fresh updater is created for the new id only when the old id had one
                        // cached.
                        moved.add(new WidgetUpdater(context, newId));
                    }
                }
                // Puts happen after the loop so a new id equal to a later old id is not removed.
                // With old [5,7] and new [7,9], an immediate put would store 7 and the second pass
                // would then remove it.
                for (WidgetUpdater updater : moved) {
                    WidgetUpdater.instances.put(updater.getWidgetId(), updater);
                }
            }
            WidgetModelStore.getInstance(context).migrateSettings(oldWidgetIds, newWidgetIds);
        }
    }

    @Override
    public final void onDisabled(Context context) {
        super.onDisabled(context);
        SparseArray<WidgetUpdater> instances = WidgetUpdater.instances;
        synchronized (instances) {
            instances.clear();
        }
        WidgetModelStore.reset();
        ScreenEventReceiver screenReceiver = receiver;
        // The receiver is detached from network listeners and the system, and appContext is nulled
        // so a later register() can run again.
        if (screenReceiver.appContext != null) {
            AppContext.networkListeners.remove(screenReceiver);
            screenReceiver.appContext.unregisterReceiver(screenReceiver);
            screenReceiver.appContext = null;
        }
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Options without both maximum sizes are not redrawn, but the receiver is still
        // registered.
        if (newOptions.containsKey(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
                && newOptions.containsKey(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)) {
            WidgetUpdater.getInstance(context, appWidgetId).update(2);
        }
        receiver.register(context);
    }

    public enum UpdateReason {
        NETWORK_AVAILABLE(3, 2),
        SCREEN_ON(3, 2),
        USER_PRESENT(3, 2),
        WIDGET_ENABLED(3, 3),
        WIDGET_UPDATE(3, 3),
        USER_RELOAD(1, 10),
        WIDGET_INIT(2, 1);
        public final int rank;
        public final int delayMinutes;

        UpdateReason(int rank, int delayMinutes) {
            this.rank = rank;
            this.delayMinutes = delayMinutes;
        }
    }

    /**
     * Forwards screen-on, user-present, orientation and network changes to the widget as broadcasts.
     */
    public static final class ScreenEventReceiver extends BroadcastReceiver implements AppContext.NetworkMonitor.NetworkListener {
        /**
         * Application context the receiver is registered on; null while unregistered.
         */
        public Context appContext;
        /**
         * Last seen orientation, 0 when the configuration is unavailable; compared on each
         * configuration change.
         */
        public int orientation;

        public final void register(Context context) {
            if (appContext != null) {
                return;
            }
            Context appCtx = context.getApplicationContext();
            Resources res = appCtx.getResources();
            Configuration config = res != null ? res.getConfiguration() : null;
            // The baseline is captured here, so a later configuration change reports a size change
            // only when orientation really differs.
            this.orientation = config != null ? config.orientation : 0;

            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);

            // appContext is set before registerReceiver, so every later register() call is a
            // no-op.
            this.appContext = appCtx;
            appContext.registerReceiver(this, filter);

            AppContext.networkListeners.add(this);
        }

        public static void sendAction(Context context, String action) {
            // Explicit intent addressed to AntennaWidget, delivered to its onReceive.
            Intent intent = new Intent(context, AntennaWidget.class);
            intent.setAction(action);
            context.sendBroadcast(intent);
        }

        @Override
        public final void onNetworkChanged(AppContext.NetworkMonitor networkMonitor) {
            // Only a change to online is reported, and only while registered.
            if (appContext == null || !networkMonitor.isOnline()) {
                return;
            }
            sendAction(appContext, "jp.zallelix.app.widget.ACTION_NETWORK_AVAILABLE");
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (appContext == null) {
                return;
            }

            String action = intent.getAction();
            // The screen-on broadcast is checked against the actual display or power state and
            // forwarded only when the screen is on.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                Context appCtx = appContext;
                boolean screenOn;
                // Display.getState() exists from API 20; older versions use
                // PowerManager.isScreenOn().
                if (Build.VERSION.SDK_INT >= 20) {
                    WindowManager wm = (WindowManager) appCtx.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm != null ? wm.getDefaultDisplay() : null;
                    screenOn = display != null && display.getState() == Display.STATE_ON;
                } else {
                    PowerManager pm = (PowerManager) appCtx.getSystemService(Context.POWER_SERVICE);
                    screenOn = pm != null && pm.isScreenOn();
                }
                if (screenOn) {
                    sendAction(appContext, "jp.zallelix.app.widget.ACTION_SCREEN_ON");
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                sendAction(appContext, "jp.zallelix.app.widget.ACTION_USER_PRESENT");
            } else if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action)) {
                Resources res = appContext.getResources();
                Configuration config = res != null ? res.getConfiguration() : null;
                int configOrientation = config != null ? config.orientation : 0;
                // Other configuration changes, such as locale, leave orientation equal and send
                // nothing.
                if (this.orientation != configOrientation) {
                    this.orientation = configOrientation;
                    sendAction(appContext, "jp.zallelix.app.widget.ACTION_SIZE_CHANGED");
                }
            }
        }
    }
}
