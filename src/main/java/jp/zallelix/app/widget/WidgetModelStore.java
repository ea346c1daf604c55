/*
 * Caches the widget's channel model and each widget's chosen channel, keeps both as JSON files in
 * the database directory, and decides when the model is due for a new fetch. getInstance publishes
 * one store, starts its worker thread and queues LOAD, and queued file work and fetches then run
 * in order on that worker. New data comes from fetches queued by requestUpdate, from session
 * updates through applyUpdate, and from finished API calls that replace the snapshot and queue a
 * save. Fetch pacing uses a per-install random factor, quiet hours, a failure backoff and
 * activeRequest, which admits one fetch unless a higher priority one takes its place.
 */
package jp.zallelix.app.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.util.AtomicFile;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import app.log.Logger;
import app.net.ApiClient;
import app.net.NoOpResultListener;
import app.view.SaveTask;
import widget.WidgetUpdater;

import jp.zallelix.app.application.AntennaApplication;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.ApiNode;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.SessionManager;
import jp.zallelix.app.model.notification.NotificationScheduler;
import jp.zallelix.app.model.notification.TagUpdater;
import jp.zallelix.app.net.data.ApiInitial;
import jp.zallelix.app.widget.data.WidgetModelData;
import jp.zallelix.app.widget.data.WidgetNodeChannel;
import jp.zallelix.app.widget.data.WidgetSetting;

public final class WidgetModelStore {
    public static final int MAX_AGE_MS = (int) TimeUnit.HOURS.toMillis(6);
    /**
     * Used for rank 2 reasons; it equals MAX_AGE_MS, so outside quiet hours every rank shares the
     * six hour limit.
     */
    public static final int MAX_AGE_MS_LEVEL2 = MAX_AGE_MS;
    public static final int ONE_MINUTE_MS = (int) TimeUnit.MINUTES.toMillis(1);
    /**
     * Set in the static block from the random factor. It replaces the normal age during quiet
     * hours and is the grace age that keeps an old snapshot after a failed low priority fetch.
     */
    public static final int NIGHT_MAX_AGE_MS;
    public static final int JITTER_MS;
    public static final int BACKOFF_MS;

    /**
     * The published store. reset clears it, and getInstance fills it by compare-and-set so
     * concurrent callers end up sharing one store.
     */
    public static final AtomicReference<WidgetModelStore> INSTANCE = new AtomicReference<>();
    /**
     * The strongest reason requested but not yet used by a fetch, judged by delayMinutes;
     * recordPendingReason raises it and fetchInitial takes and clears it.
     */
    public static final AtomicReference<AntennaWidget.UpdateReason> PENDING_REASON = new AtomicReference<>();
    /**
     * Guards every read, write and delete of the two JSON files across stores, so file work from
     * an old store's worker and a new one never interleaves.
     */
    public static final Object LOCK = new Object();
    public static final SecureRandom RANDOM = new SecureRandom();

    static {
        // Random factor that spreads the refresh times; the user's stored grouping seed overrides it
        float factor = RANDOM.nextFloat();
        // Any failure while reading the stored seed keeps the random factor drawn above.
        try {
            final Float configured = AppContext.getPreferences(AntennaApplication.getInstance()).getUserGroupingSeed();
            if (configured != null) {
                factor = configured;
            }
        }
        catch (Exception ex) {
        }
        // Example with factor 0.5: on the long interval extraAge is 1 h + 1.5 h = 2.5 h, so
        // NIGHT_MAX_AGE_MS is 26.5 h; otherwise extraAge is half of UPDATE_INTERVAL_MS plus three
        // minutes.
        final int extraAge;
        if (AppContext.useLongInterval()) {
            extraAge = (int) TimeUnit.HOURS.toMillis(1) + (int) (TimeUnit.HOURS.toMillis(3) * factor);
        }
        else {
            extraAge = (int) (AntennaWidget.UPDATE_INTERVAL_MS * factor + TimeUnit.MINUTES.toMillis(3));
        }
        NIGHT_MAX_AGE_MS = (int) TimeUnit.HOURS.toMillis(24) + extraAge;
        // How far past 9:00 the quiet period reaches; factor 0.5 gives 30 minutes.
        JITTER_MS = (int) (TimeUnit.HOURS.toMillis(1) * factor);
        // Failure backoff of five minutes plus up to five more for a factor in [0, 1); factor 0.5
        // gives 7.5 minutes.
        BACKOFF_MS = (int) (factor * TimeUnit.MINUTES.toMillis(5) + (float) TimeUnit.MINUTES.toMillis(5));
    }
    
    /**
     * Quiet from 4:00 through 8:59 local time, and during hour 9 until 9:00 plus JITTER_MS. With a
     * 30 minute jitter, 9:10 is quiet and 9:45 is not. shouldFetch uses this to stretch the
     * allowed age to NIGHT_MAX_AGE_MS.
     */
    public static boolean isQuietHour() {
        final Calendar cal = Calendar.getInstance();
        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        if (hour == 9) {
            // The current time is captured before the calendar is rewound to 9:00:00.000 and moved
            // forward by the jitter.
            final long now = cal.getTimeInMillis();
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.add(Calendar.MILLISECOND, JITTER_MS);

            return !(now >= cal.getTimeInMillis());
        }
        else if (hour >= 4 && hour <= 8) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * True once a store is published and holds a model snapshot, read from its file or fetched.
     */
    public static boolean isLoaded() {
        final WidgetModelStore store = INSTANCE.get();
        return store != null && store.snapshot != null;
    }

    /**
     * Draws under the RANDOM monitor, so callers take values from the shared generator one at a
     * time.
     */
    public static float nextRandomFloat() {
        synchronized (RANDOM) {
            return RANDOM.nextFloat();
        }
    }

    /**
     * Trigger time of the scheduled update alarm; cancelScheduledUpdate resets it to zero.
     */
    public static final AtomicLong SCHEDULED_TRIGGER_MS = new AtomicLong(0L);
    /**
     * Runnable waiting for the scheduled update to be cancelled; cancelScheduledUpdate takes it
     * and posts it to the main thread, so each one set here runs at most once.
     */
    public static final AtomicReference<Runnable> PENDING_RUNNABLE = new AtomicReference<>();
    /**
     * Worker of the most recently created store. Each new worker swaps itself in here and joins
     * the one it replaced.
     */
    private static final AtomicReference<Thread> LAST_WORKER = new AtomicReference<>();
    /**
     * Unpublishes the store, drops its in-memory model and settings and detaches its session
     * listener, then queues CLEANUP, which deletes both files and ends that store's worker. A
     * store created afterwards gets a worker that joins this one, so its LOAD runs only after the
     * files are gone.
     */
    public static void reset() {
        final WidgetModelStore instance = INSTANCE.getAndSet(null);
        if (instance != null) {
            instance.snapshot = null;
            synchronized (instance.settingsById) {
                instance.settingsById.clear();
            }
            final SessionManager.SessionListener listener = instance.updateListener;
            SessionManager.Listeners.unregister(listener);
            final WidgetTask task = new WidgetTask(WidgetTask.CLEANUP, null);
            instance.enqueue(task);
        }
    }

    /**
     * Runs on the worker for a LOAD task. A missing file is normal and leaves that part empty; any
     * other read or parse error is logged and that part stays null. Settings read from the file
     * are put over any entries already in the map, and the snapshot is replaced only when the
     * model parsed.
     */
    public final void loadFromFiles() {
        WidgetModelData modelData = null;
        List<WidgetSetting> settingsList = null;
        try {
            final File modelPath = this.appContext.getDatabasePath("widget_model.json");
            final File settingsPath = this.appContext.getDatabasePath("widget_state.json");

            synchronized (LOCK) {
                FileInputStream readStream = null;
                try {
                    readStream = new AtomicFile(modelPath).openRead();
                    modelData = LoganSquare.parse(readStream, WidgetModelData.class);
                }
                catch (FileNotFoundException ex) {
                }
                catch (Exception ex) {
                    Logger.logError();
                }
                finally {
                    closeQuietly(readStream);
                }

                FileInputStream settingsStream = null;
                try {
                    settingsStream = new AtomicFile(settingsPath).openRead();
                    settingsList = LoganSquare.parseList(settingsStream, WidgetSetting.class);
                }
                catch (FileNotFoundException ex) {
                }
                catch (Exception ex) {
                    Logger.logError();
                }
                finally {
                    closeQuietly(settingsStream);
                }
            }
        }
        catch (Exception ex) {
            // An unexpected failure outside the per-file handlers discards the model but keeps any
            // settings already read.
            modelData = null;
            Logger.logError();
        }

        if (settingsList != null) {
            synchronized (settingsById) {
                for (WidgetSetting setting : settingsList) {
                    settingsById.put(setting.widgetId, setting);
                }
            }
        }

        if (modelData != null) {
            snapshot = new ModelSnapshot(modelData);
        }

        // A store removed by reset during the load does not redraw the widgets.
        if (this == INSTANCE.get()) {
            WidgetUpdater.refreshAll(appContext);
        }

        // Registers the session listener on the main thread and waits briefly for it
        final CountDownLatch latch = new CountDownLatch(1);
        // Unregisters before registering so the listener is held only once. It then applies
        // session data that is already initialized, or fetches when the session has no initial
        // data at all; a session not yet initialized but already holding initial data leads to
        // neither here.
        final Runnable registerTask = new Runnable() {
            @Override
            public void run() {
                try {
                    SessionManager.Listeners.unregister(updateListener);

                    final SessionManager.SessionListener listener = updateListener;
                    if (listener != null) {
                        AppContext.post(() -> SessionManager.Listeners.register(listener));
                    }
                    final boolean hasInitial = SessionManager.instance.isInitialized();
                    if (hasInitial) {
                        applyUpdate(WidgetModelStore.this, SessionManager.instance);
                    }
                    else if (SessionManager.instance.initial == null) {
                        fetchInitial(AntennaWidget.UpdateReason.WIDGET_INIT, true);
                    }
                }
                finally {
                    latch.countDown();
                }
            }
        };
        if (AppContext.isMainThread()) {
            registerTask.run();
        }
        else {
            AppContext.post(registerTask);
            try {
                // Off the main thread the loader waits at most three seconds for the task and then
                // carries on whether or not it ran; an interrupt is only printed.
                latch.await(3L, TimeUnit.SECONDS);
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the published store or publishes a new one. The loop retries the compare-and-set
     * only while the slot is still empty; if another thread published first, the new object is
     * dropped before any worker starts for it. The winner starts its worker and queues LOAD, so
     * the files are read off the caller's thread.
     */
    public static WidgetModelStore getInstance(Context context) {
        final WidgetModelStore cur = INSTANCE.get();
        if (cur == null) {
            final WidgetModelStore newInstance = new WidgetModelStore(context);
            WidgetModelStore oldInstance = null;
            while (true) {
                if (INSTANCE.compareAndSet(null, newInstance)) {
                    break;
                }
                oldInstance = INSTANCE.get();
                if (oldInstance != null) {
                    break;
                }
            }

            if (oldInstance == null) {
                newInstance.new WidgetModelWorker().start();
                final WidgetTask task = new WidgetTask(WidgetTask.LOAD, null);
                newInstance.enqueue(task);
                return newInstance;
            }
            else {
                return oldInstance;
            }
        }
        else {
            return cur;
        }
    }

    public static void logTime(long time) {
        final SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        final Date dt = new Date(time);
        df.format(dt);
    }

    /**
     * The reason is recorded before queuing, so a fetch that runs first from any path already sees
     * the strongest pending reason. checkSession becomes the task's force flag, which decides
     * whether quiet hours count.
     */
    public static void requestUpdate(Context context, AntennaWidget.UpdateReason reason , boolean checkSession) {
        if (reason == null) {
            reason = AntennaWidget.UpdateReason.WIDGET_INIT;
        }

        recordPendingReason(reason);

        final WidgetModelStore store = getInstance(context);
        final WidgetTask task = new WidgetTask(reason, checkSession);
        store.enqueue(task);
    }

    /**
     * Keeps whichever reason has the larger delayMinutes; on a tie the existing one stays.
     * Example: with pending delay 5, a new delay 3 returns at once and a new delay 10 replaces it.
     * The inner loop retries while the slot still holds the value read; if another thread changed
     * it, the outer loop compares against the new value. reason must not be null.
     */
    public static void recordPendingReason(AntennaWidget.UpdateReason reason) {
        AntennaWidget.UpdateReason cur;
        boolean complete;
        do {
            cur = PENDING_REASON.get();
            if (cur != null && cur.delayMinutes >= reason.delayMinutes) {
                return;
            }
            complete = false;
            while (true) {
                if (PENDING_REASON.compareAndSet(cur, reason)) {
                    complete = true;
                    break;
                }
                if (PENDING_REASON.get() != cur) {
                    break;
                }
            }
        }
        while (!complete);
    }

    /**
     * Cancels the alarm for the scheduled update broadcast and clears its trigger time. Any
     * failure is logged and swallowed, so fetchInitial goes on regardless.
     */
    public static void cancelScheduledUpdate(Context context) {
        try {
            final Intent intent = new Intent(context, AntennaWidget.class);
            intent.setAction("jp.zallelix.app.widget.ACTION_UPDATE_SCHEDULED");
            final PendingIntent pendingIntent = Logger.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT, false);
            final AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            manager.cancel(pendingIntent);
            SCHEDULED_TRIGGER_MS.set(0L);

            // getAndSet hands the waiting runnable to one caller only, even when cancels race.
            final Runnable runnable = PENDING_RUNNABLE.getAndSet(null);
            if (runnable != null) {
                AppContext.post(runnable);
            }
        }
        catch (Exception ex) {
            Logger.logError();
        }
    }

    /**
     * Accepts null so callers can close a stream whose open failed.
     */
    public static void closeQuietly(FileInputStream resource) {
        if (resource == null) {
            return;
        }
        try {
            resource.close();
        }
        catch (Exception ex) {
            Logger.logError();
        }
    }

    /**
     * Built in the constructor; loadFromFiles registers it and reset unregisters it.
     */
    public final SessionManager.SessionListener updateListener;
    /**
     * The fetch whose completion is tracked, or null. Only its own listener clears it, and only
     * while it is still the active one, so a request that replaced it is not released by the call
     * it replaced.
     */
    public final AtomicReference<FetchRequest> activeRequest = new AtomicReference<FetchRequest>();

    /**
     * Widget id to chosen channel. Compound changes hold the map's monitor so saveSettings copies
     * a consistent set.
     */
    public final ConcurrentHashMap<Integer, WidgetSetting> settingsById = new ConcurrentHashMap<Integer, WidgetSetting>();
    /**
     * Replaced whole, never edited, so a reader that copies the reference sees one consistent
     * model; null means nothing is loaded.
     */
    public volatile ModelSnapshot snapshot;
    /**
     * Wall-clock time until which shouldFetch refuses every reason but NETWORK_AVAILABLE; set when
     * a fetch fails.
     */
    public volatile long backoffUntilMs;
    /**
     * Set after a failed fetch that leaves no usable snapshot.
     */
    public volatile boolean pendingRefresh;
    /**
     * Identity token for one fetch: activeRequest compares references, so two requests with the
     * same reason are still told apart.
     */
    public static final class FetchRequest {
		
		public FetchRequest(AntennaWidget.UpdateReason reason) {
			this.reason = reason;
		}

		public final AntennaWidget.UpdateReason reason;
	}

	/**
	 * Immutable view of one model: channels keeps list order and channelsById gives lookup by
	 * channel id. data.channels must not be null; with duplicate ids the later entry wins in
	 * channelsById while both stay in the list, which is a copy unaffected by later changes to the
	 * data object.
	 */
	public static final class ModelSnapshot {
		
		public ModelSnapshot(WidgetModelData data) {
			this.createdAt = data.created;
			this.channelsById = new SparseArray<>(data.channels.size());
            for (WidgetNodeChannel entry : data.channels) {
                channelsById.put(entry.id, entry);
            }
			this.channels = Collections.unmodifiableList(new ArrayList<>(data.channels));
		}

		public final long createdAt;
		public final SparseArray<WidgetNodeChannel> channelsById;
		
		public final List<WidgetNodeChannel> channels;
	}

	/**
	 * Adopts session data only when there is no snapshot or the session was updated after the
	 * snapshot's time; stamping the snapshot with the session time stops the same session data
	 * being applied twice. After redrawing it tries a fetch, and only when shouldFetch declines is
	 * the session-derived model queued for saving.
	 */
	public static void applyUpdate(WidgetModelStore store, final SessionManager session) {
        if (store.snapshot == null || store.snapshot.createdAt < session.getUpdatedAt()) {
            final WidgetModelData modelData = WidgetModelData.create(session.initial);
            modelData.created = session.getUpdatedAt();
            store.snapshot = new ModelSnapshot(modelData);

            WidgetUpdater.refreshAll(store.appContext);

            final boolean fetchRequest = store.fetchInitial(AntennaWidget.UpdateReason.WIDGET_INIT, true);

            if (!fetchRequest) {
                store.enqueue(new WidgetTask(WidgetTask.SAVE_MODEL, modelData));
            }
        }
    }

	/**
	 * Unit of work for the worker, which maps type minus one onto its switch, so the constants
	 * must stay 1 to 5 in this order.
	 */
	public final static class WidgetTask {
		private static final int LOAD = 1;
		private static final int CLEANUP = 2;
		private static final int SAVE_MODEL = 3;
		private static final int SAVE_SETTINGS = 4;
		private static final int FETCH_MODEL = 5;

		public final int type;

		public final WidgetModelData data;
		public final AntennaWidget.UpdateReason reason;
		/**
		 * For fetch tasks, whether shouldFetch checks quiet hours; the other constructor sets it
		 * true and no other task reads it.
		 */
		public final boolean force;
        /**
         * Task of the given type, optionally carrying model data.
         */
		public WidgetTask(int type, WidgetModelData data) {
			this.type = type;
			this.data = data;
			this.reason = null;
			this.force = true;
		}
        /**
         * Fetch task for the given update reason.
         */
		public WidgetTask(AntennaWidget.UpdateReason reason, boolean checkSession) {
			this.type = WidgetTask.FETCH_MODEL;
			this.data = null;
			this.reason = reason;
			this.force = checkSession;
		}

		@Override
        public final String toString() {
			return '['
                +  "type="
                + this.type
                + ']';
		}
	}

    /**
     * Single consumer of its store's taskQueue; it runs tasks one at a time in queue order until
     * CLEANUP.
     */
    public final class WidgetModelWorker extends Thread {
        // The worker of the store published before this one, which must finish its queue first.
        private final Thread previous = LAST_WORKER.getAndSet(this);
        
        public WidgetModelWorker() {
            setDaemon(true);
            setName("widget-model");
        }
        
        @Override
        public final void run() {
            // Joining the previous store's worker lets its pending saves and deletion finish
            // before this store loads. An interrupt ends this worker before it runs any task.
            if (previous != null) {
                try {
                    previous.join();
                }
                catch (InterruptedException e) {
                    Logger.logError();
                    return;
                }
            }
            boolean running = true;
            while (running) {
                WidgetTask task;
                final LinkedList<WidgetTask> queue = taskQueue;
                synchronized (queue) {
                    // The lock is held only to take a task; the task runs outside it, so enqueue
                    // from other threads never waits on file work. After a wake-up the loop polls
                    // again, which also covers spurious wake-ups.
                    task = taskQueue.poll();
                    if (task == null) {
                        try {
                            taskQueue.wait();
                        }
                        catch (InterruptedException e) {
                            Logger.logError();
                            return;
                        }
                        continue;
                    }
                }

                // index of the task type
                final int index = task.type - 1;
                // Example: SAVE_MODEL is 3 and lands on case 2. CLEANUP ends the loop, so tasks
                // queued after it never run; unknown types are skipped.
                switch (index) {
                    case 0 -> loadFromFiles();
                    case 1 -> {
                        deleteFiles();
                        running = false;
                    }
                    case 2 -> saveModel(task.data);
                    case 3 -> saveSettings();
                    case 4 -> fetchInitial(task.reason, task.force);
                    default -> {
                    }
                }
            }
        }
    }

	/**
	 * Application context, so the long-lived store does not hold on to a shorter-lived context.
	 */
	public final Context appContext;
	/**
	 * FIFO of pending tasks, guarded by its own monitor, which also carries the worker's wait and
	 * notify.
	 */
	public final LinkedList<WidgetTask> taskQueue = new LinkedList<>();

    /**
     * Rank 1 reasons and a missing snapshot always fetch. Otherwise a backoff blocks every reason
     * but NETWORK_AVAILABLE, and a fetch is due only when the snapshot is older than the allowed
     * age or stamped more than ten minutes ahead of now.
     */
    public final boolean shouldFetch(AntennaWidget.UpdateReason reason, boolean checkSession) {
        if (reason.rank == 1) {
            return true;
        }
        
        final ModelSnapshot currentSnapshot = snapshot;
        if (currentSnapshot == null) {
            return true;
        }

        // Quiet hours count only when checkSession is set.
        final boolean isQuiet = checkSession ? isQuietHour() : false;
        final long now = System.currentTimeMillis();
        final boolean isBackoff = backoffUntilMs > now;

        if (isBackoff && reason != AntennaWidget.UpdateReason.NETWORK_AVAILABLE) {
            Logger.logError();
            return false;
        }

        final boolean isLevel2 = reason.rank == 2;
        // Example: snapshot created 10:00 and not quiet, so six hours; at 16:30 now passes the
        // 16:00 threshold and a fetch is due.
        final int maxAge = isQuiet ? NIGHT_MAX_AGE_MS : isLevel2 ? MAX_AGE_MS_LEVEL2 : MAX_AGE_MS;
        final long createdAt = currentSnapshot.createdAt;
        final long threshold = maxAge + createdAt;

        if (now > threshold) {
            return true;
        }
        else {
            // A stamp far ahead of the clock would otherwise hold off fetching until the clock
            // caught up; with now 12:00, a stamp of 12:15 forces a fetch and 12:05 does not.
            final long futureMargin = TimeUnit.MINUTES.toMillis(10);
            final long futureThreshold = futureMargin + now;
            final boolean isFuture = createdAt > futureThreshold;

            if (isFuture) {
                logTime(currentSnapshot.createdAt);
                Logger.logError();
                return true;
            }
        }
        return false;
    }

	/**
	 * Returns false only when shouldFetch declines, after redrawing with the current data;
	 * otherwise true, even when another request kept the slot and no call was made. The pending
	 * reason is consumed on every call.
	 */
	public final boolean fetchInitial(AntennaWidget.UpdateReason reason, boolean checkSession) {
        final Context appContext = this.appContext;
        // The scheduled alarm is cancelled on every call, including ones that end without a fetch.
        WidgetModelStore.cancelScheduledUpdate(appContext);

        if (reason == null) {
            reason = AntennaWidget.UpdateReason.WIDGET_INIT;
        }

        final AtomicReference<AntennaWidget.UpdateReason> ref = PENDING_REASON;
        final AntennaWidget.UpdateReason pendingReason = ref.getAndSet(null);

        final AntennaWidget.UpdateReason fetchReason;

        // Example: pending delay 10 and given delay 0 use the pending reason; on a tie the given
        // one is used.
        if (pendingReason != null && pendingReason.delayMinutes > reason.delayMinutes) {
            fetchReason = pendingReason;
        }
        else {
            fetchReason = reason;
        }

        if (!shouldFetch(fetchReason, checkSession)) {
            WidgetUpdater.refreshAll(appContext);
            return false;
        }

        final FetchRequest request = new FetchRequest(fetchReason);

        final NoOpResultListener listener = new NoOpResultListener("apiInitial") {
            public boolean received = false;

			@Override
			public final void onFinish() {
                final WidgetModelStore self = WidgetModelStore.this;
                final AtomicReference<FetchRequest> active = self.activeRequest;

                // Releases the slot only if it still holds this request; a request that replaced
                // it is left in place.
                do {
                    if (active.compareAndSet(request, null)) {
                        break;
                    }
				}
				while (active.get() == request);

                // completed here means the call failed: no onNext with data came before onFinish.
                boolean completed = !received;

                if (completed) {
                    final long now = System.currentTimeMillis();
                    self.backoffUntilMs = BACKOFF_MS + now;
                    final ModelSnapshot snapshot = self.snapshot;
                    if (snapshot != null) {
                        // After a failed low priority fetch the old snapshot is kept while younger
                        // than NIGHT_MAX_AGE_MS; with a 26.5 h limit a 20 h old snapshot stays and
                        // a 30 h old one is dropped. A failed higher priority fetch always drops
                        // it.
                        if (fetchReason.delayMinutes <= 2) {
                            final long createdAt = snapshot.createdAt;

                            if (now < NIGHT_MAX_AGE_MS + createdAt) {
                                logTime(createdAt);
                                Logger.logError();
                                completed = false;
                            }
                            else {
                                logTime(snapshot.createdAt);
                                Logger.logError();

                                self.snapshot = null;
                            }
                        }
                        else {
                            logTime(snapshot.createdAt);
                            Logger.logError();
                            self.snapshot = null;
                        }
                    }

                    // Reached when the fetch failed and no snapshot was kept, including when none
                    // existed.
                    if (completed) {
                        self.pendingRefresh = true;
                    }
                }

                // Widgets are redrawn after every fetch, successful or not.
                WidgetUpdater.refreshAll(appContext);
            }

			@Override
			public final void onNext(int code, ApiNode node) {
                // A null node leaves received false, so onFinish treats the call as failed.
                final ApiInitial model = (ApiInitial)node;
                if (model != null) {
                    received = true;

                    final WidgetModelData modelData = WidgetModelData.create(model);

                    // The new snapshot is visible at once; the file is written later by the
                    // worker.
                    snapshot = new ModelSnapshot(modelData);

                    final WidgetTask task = new WidgetTask(WidgetTask.SAVE_MODEL, modelData);
                    enqueue(task);

                    final ArrayList<NodeAction> globalActions = model.global_actions;
                    if (globalActions != null) {
                        for (final NodeAction action : globalActions) {
                            // Only the first notification_received action is used; the loop stops
                            // there even when its uri is empty.
                            if (action != null && "notification_received".equals(action.field)) {
                                final boolean isEmpty = TextUtils.isEmpty(action.uri);
                                if (!isEmpty) {
                                    final NotificationScheduler instance = NotificationScheduler.getInstance(AntennaApplication.getInstance());
                                    final TagUpdater updater = new TagUpdater(instance, action.uri);
                                    final SaveTask tagUpdate = new SaveTask(instance.store, null, false, updater);
                                    tagUpdate.execute();
                                }
                                break;
                            }
                        }
                    }
                }
            }
		};

        final AtomicReference<FetchRequest> currentRequest = activeRequest;

        boolean requestAccepted;
        // Retries only while the slot is still empty; once any request holds it, this one is not
        // accepted yet.
        while (true) {
            if (currentRequest.compareAndSet(null, request)) {
                requestAccepted = true;
                break;
            }
            if (currentRequest.get() != null) {
                requestAccepted = false;
                break;
            }
        }

        // A higher priority request may replace a running lower priority one
        final boolean lowPriority = fetchReason.delayMinutes <= 2;
        if (!requestAccepted && !lowPriority) {
            replace:
            for (;;) {
                final FetchRequest existingReq = currentRequest.get();
                // An active request with delayMinutes above 2 is never replaced; one of 2 or less,
                // or an empty slot, is swapped out by compare-and-set, retried against whatever
                // the slot now holds. The replaced call is not cancelled and can still deliver
                // data.
                if (existingReq != null && existingReq.reason.delayMinutes > 2) {
                    break;
                }
                while (true) {
                    if (currentRequest.compareAndSet(existingReq, request)) {
                        requestAccepted = true;
                        break replace;
                    }
                    if (currentRequest.get() != existingReq) {
                        break;
                    }
                }
            }
        }

        // Only a request that holds the slot is sent.
        if (requestAccepted) {
            final ApiClient client = ApiClient.create(appContext);
            client.setShareResults(false);
            client.initialRequest(listener, 2, null, fetchReason, null, null, null);
        }

        return true;
    }

    /**
     * Runs on the worker for CLEANUP. AtomicFile.delete removes each file together with its
     * backup; errors are logged and swallowed.
     */
    public final void deleteFiles() {
        try {
            final Context appContext = this.appContext;
            final File modelPath = appContext.getDatabasePath("widget_model.json");
            final File settingsPath = appContext.getDatabasePath("widget_state.json");
            final Object lock = LOCK;

            synchronized (lock) {
                final AtomicFile modelFile = new AtomicFile(modelPath);
                modelFile.delete();

                final AtomicFile settingsFile = new AtomicFile(settingsPath);
                settingsFile.delete();
            }
        }
        catch (Exception ex) {
            Logger.logError();
        }
    }

    /**
     * Writes through AtomicFile: on any error failWrite discards the partial write so the previous
     * file stays, and the error is rethrown to be logged below; finishWrite commits only a
     * complete write.
     */
    public final void saveModel(WidgetModelData newModel) {
        try {
            final Context appContext = this.appContext;
            final AtomicFile file = new AtomicFile(appContext.getDatabasePath("widget_model.json"));
            final Object lock = LOCK;
            
            synchronized (lock) {
                FileOutputStream writeStream = null;
                try {
                    writeStream = file.startWrite();
                    LoganSquare.serialize(newModel, writeStream);
                }
                catch (Throwable ex) {
                    if (writeStream != null) {
                        file.failWrite(writeStream);
                    }
                    throw ex;
                }
                if (writeStream != null) {
                    file.finishWrite(writeStream);
                }
            }
        }
        catch (Exception ex) {
            Logger.logError();
        }
    }

    /**
     * Copies the settings under the map monitor, then writes under LOCK after releasing it, so the
     * two locks are never held together and map updates need not wait for disk.
     */
    public final void saveSettings() {
        try {
            List<WidgetSetting> settingsList;

            synchronized (this.settingsById) {
                final ConcurrentHashMap<Integer, WidgetSetting> source = this.settingsById;
                settingsList = new ArrayList<>(source.size());
                for (final WidgetSetting setting : source.values()) {
                    settingsList.add(setting);
                }
            }
            
            final Context appContext = this.appContext;
            final File f = appContext.getDatabasePath("widget_state.json");
            final AtomicFile file = new AtomicFile(f);
            final Object lock = LOCK;
            
            synchronized (lock) {
                FileOutputStream writeStream = null;
                try {
                    writeStream = file.startWrite();
                    LoganSquare.serialize(settingsList, writeStream);
                }
                catch (Throwable ex) {
                    if (writeStream != null) {
                        file.failWrite(writeStream);
                    }
                    throw ex;
                }
                if (writeStream != null) {
                    file.finishWrite(writeStream);
                }
            }
        }
        catch (Exception ex) {
            Logger.logError();
        }
    }

    /**
     * notify wakes the store's single worker if it is waiting on an empty queue.
     */
    public final void enqueue(WidgetTask task) {
        synchronized (taskQueue) {
            taskQueue.add(task);
            taskQueue.notify();
        }
    }

    /**
     * A save is queued only when at least one of the ids was present.
     */
    public final void removeSettings(int[] widgetIds) {
        boolean removed;
        synchronized (settingsById) {
            removed = false;
            for (int widgetId : widgetIds) {
                if (settingsById.remove(Integer.valueOf(widgetId)) != null) {
                    removed = true;
                }
            }
        }
        if (removed) {
            enqueue(new WidgetTask(WidgetTask.SAVE_SETTINGS, null));
        }
    }

    /**
     * Creates the setting on first use; an unchanged channel returns before queuing a save.
     */
    public final void setChannel(int widgetId, int channelId) {
        final Integer key = widgetId;
        synchronized (settingsById) {
            WidgetSetting setting = settingsById.get(key);
            if (setting == null) {
                setting = new WidgetSetting(widgetId);
                settingsById.put(key, setting);
            }
            else if (setting.channelId == channelId) {
                return;
            }
            setting.channelId = channelId;
        }
        enqueue(new WidgetTask(WidgetTask.SAVE_SETTINGS, null));
    }

    /**
     * Moves channel choices from old widget ids to new ones. The arrays are parallel and
     * newWidgetIds must be at least as long; only channelId is carried into the new setting.
     */
    public final void migrateSettings(int[] oldWidgetIds, int[] newWidgetIds) {
        final ArrayList<WidgetSetting> moved = new ArrayList<>();
        synchronized (settingsById) {
            for (int i = 0; i < oldWidgetIds.length; i++) {
                final int oldId = oldWidgetIds[i];
                final int newId = newWidgetIds[i];
                final WidgetSetting setting = settingsById.get(oldId);
                if (setting != null) {
                    final WidgetSetting copy = new WidgetSetting(newId);
                    copy.channelId = setting.channelId;
                    moved.add(copy);
                    settingsById.remove(Integer.valueOf(oldId));
                }
            }
            // New entries go in only after all old ones are taken out. Example: old [1, 2] to new
            // [2, 3]: setting 1 becomes id 2 and setting 2 becomes id 3; inserting id 2 at once
            // would have let the second step move setting 1's copy to 3 and lose the original
            // setting 2.
            for (WidgetSetting setting : moved) {
                settingsById.put(setting.widgetId, setting);
            }
        }
        if (!moved.isEmpty()) {
            enqueue(new WidgetTask(WidgetTask.SAVE_SETTINGS, null));
        }
    }

    /**
     * The listener applies each ready session to this store; loadFromFiles registers it.
     */
    public WidgetModelStore(Context context) {
        this.updateListener = new SessionManager.SessionListener() {
			@Override
			public final void onSessionReady(SessionManager session) {
                applyUpdate(WidgetModelStore.this, session);
            }
        };

        this.appContext = context.getApplicationContext();
    }
}
