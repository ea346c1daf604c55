/*
 * Builds and posts a system notification for one pushed message, after first downloading its
 * images into a per-message cache folder. start() arms a two-minute timeout, creates the cache
 * handle, queues one ImageTask per icon, main, item and headline image, and runs them all with
 * finishCallback, which moves on to showNotification once none of them is left running. If the
 * timeout fires first, it cancels the remaining downloads and shows the notification with whatever
 * finished. showNotification builds custom RemoteViews for the body lines and the headline list,
 * an optional full-screen lock-screen intent, and the content and delete intents, then posts
 * either directly or as a short vibrating preview followed by the full notification. The state2
 * field limits posting to once per task, and the static lastShownAt, shared by all instances,
 * spaces out sound and vibration.
 */
package app.notification;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.action.FileDownloadAction;
import app.action.MoveTask;
import app.action.StatefulMoveTask;
import app.task.Cancellable;
import app.log.Logger;
import app.view.ReadTask;
import app.view.UrlCodec;
import app.view.ViewUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import jp.zallelix.app.R;
import jp.zallelix.app.activity.AppRoute;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.activity.LockScreenActivity;
import jp.zallelix.app.application.AntennaSharedPreferences;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.application.NotificationJobService;
import jp.zallelix.app.application.NotificationPublishService;
import jp.zallelix.app.data.JsonObjectBase;
import jp.zallelix.app.model.notification.NotificationHeadline;
import jp.zallelix.app.model.notification.NotificationItem;
import jp.zallelix.app.model.notification.NotificationMessage;
import jp.zallelix.app.model.notification.NotificationMessageModel;
import jp.zallelix.app.model.notification.NotificationScheduler;
import jp.zallelix.app.model.notification.NotificationStatusReceiver;
import jp.zallelix.app.model.notification.NotificationTextStyle;
import jp.zallelix.app.model.notification.NotificationUI;

public final class NotificationTask extends StatefulMoveTask implements Cancellable {

    /**
     * Upper bound on headline rows placed in the expanded list: 4 on Android N and later, 3
     * before.
     */
    public static final int maxHeaderItems = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? 4 : 3;
    /**
     * True on API 26+, where a notification must name a channel; showNotification creates and sets
     * the channel only in that case.
     */
    public static final boolean supportsChannels = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

    /**
     * Wall-clock time of the most recent showNotification across all instances; it starts at 0, so
     * the first notification after process start always counts as far enough apart for effects.
     */
    public static final AtomicLong lastShownAt = new AtomicLong();
    /**
     * Gap of 10,000 ms that must pass since lastShownAt before sound or vibration is requested
     * again.
     */
    public static final long effectThresholdMillis = TimeUnit.SECONDS.toMillis(10);

    public final Context context;
    public final NotificationMessageModel model;
    public final NotificationIds notificationIds;
    /**
     * Delay before the timeout forces the notification out; start() only arms the timeout when
     * this is above zero.
     */
    public final int timeoutMillis;
    /**
     * Pending timeout callback. The callback compares itself with this field when it runs, so
     * setting the field to null disarms a callback that is already queued.
     */
    @Nullable
    public Runnable timeoutRunnable;

    /**
     * Cache folder handle for this message; it is set at the start of start(), and every add*Task
     * method needs it for file paths and content URIs.
     */
    public NotificationStore.StoredMessageHandle imageCache;
    public ImageTask<NotificationMessage> iconTask;
    public ImageTask<NotificationItem> mainTask;
    /**
     * Item and headline tasks are kept in their own lists so showNotification can map results back
     * to their items, while allTasks holds every task for completion checks and cancellation.
     */
    public final ArrayList<ImageTask<NotificationItem>> itemTasks = new ArrayList<>();
    public final ArrayList<ImageTask<NotificationItem>> headerTasks = new ArrayList<>();
    /**
     * Emptied by cancelDownloads, so after a cancel or timeout the loop in finishCallback finds
     * nothing to wait for.
     */
    public final ArrayList<MoveTask> allTasks = new ArrayList<>();
    // shows the notification once every download has finished
    public final Runnable finishCallback = () -> AppContext.post(() -> {
        if (android.support.v4.media.c_2.a(getStatus())) {
            return;
        }
        // Runs as each download ends and once more from start(), posted so it shares a thread with
        // the timeout and cancelNow. Any task still unfinished makes it return, and with an empty
        // allTasks the loop is skipped and the notification shows at once.
        for (MoveTask task : allTasks) {
            if (!android.support.v4.media.c_2.a(task.getStatus())) {
                return;
            }
        }
        showNotification(false);
    });

    public final int notificationId;

    /**
     * Zero until showNotification posts; it is then set to 2 for the delayed-preview path or 1 for
     * the direct path, and any non-zero value makes later calls return early.
     */
    public int state2;

    public NotificationTask(Context context, int notificationId, NotificationMessageModel model) {
        this.context = context;
        this.model = model;
        // 2 * 60 * 1000 gives 120,000 ms, two minutes.
        this.timeoutMillis = 2 * 60 * 1000;
        this.notificationId = notificationId;
        this.notificationIds = new NotificationIds(notificationId);
    }

    /**
     * Hands publishing to a job scheduled with zero delay on API 21+, or starts the publish
     * service directly on older releases. It always uses the application context, and it reports
     * any failure instead of throwing it.
     */
    public static void startPublishService(Context context) {
        context = context.getApplicationContext();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                NotificationJobService.JobSchedulingHelper.scheduleJob(context, 0L);
            } else {
                context.startService(new Intent(context, NotificationPublishService.class));
            }
        } catch(Throwable e) {
            Logger.reportException(new IllegalStateException("Failed to start NotificationPublishService", e));
        }
    }

    /**
     * Builds the HomeActivity launch intent for a tap. The transitions are resolved to a route,
     * with the root URI's route as the fallback when none matches. The message-id and cancel-id
     * extras are only touched when a message id is given, and the matched URI, if any, becomes the
     * intent data.
     */
    public static Intent buildIntent(Context context, List<String> transitions, @Nullable String notificationMessageId, @Nullable Integer idToCancel) {
        final AppRoute.RouteMatch routeMatch = AppRoute.Companion.resolve(transitions, null);
        AppRoute route = routeMatch != null ? routeMatch.route : null;
        if (route == null) {
            route = AppRoute.Companion.resolveUri(AppContext.rootUri, false, false, null);
        }
        final Intent intent = HomeActivity.createHistoryIntent(context, route, HomeActivity.LaunchSource.NOTIFICATION);
        if (notificationMessageId != null) {
            intent.putExtra("notificationMessageId", notificationMessageId);
            // The main content intent passes its notification id here, while headline rows pass
            // null, so for them the extra is removed instead.
            if (idToCancel != null) {
                intent.putExtra("notificationIdToCancel", (int)idToCancel);
            } else {
                intent.removeExtra("notificationIdToCancel");
            }
        }
        if (routeMatch != null && routeMatch.uri != null) {
            intent.setData(Uri.parse(routeMatch.uri));
        }
        return intent;
    }

    /**
     * Returns false when the app's notifications are turned off or, on API 26+, when the fixed
     * channel exists with importance NONE; a missing channel or an exception while reading it
     * leaves the answer true.
     */
    public static boolean canShowNotifications(Context context) {
        context = context.getApplicationContext();
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                final NotificationChannel channel = notificationManager.getNotificationChannel("antenna");
                if (channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return false;
                }
            } catch(Exception ignored) {
            }
        }
        return true;
    }

    /**
     * Queues one ImageTask per non-null, non-empty headline item. The file name comes from the
     * item's message-id index, so index 0 gives "headline1"; a negative index falls back to the
     * list position, so the third item becomes "headline_bk3".
     */
    public final void addHeadlineTasks() {
        final NotificationHeadline headline = model.headline;
        final List<NotificationItem> items = headline != null ? headline.items : null;
        if (com.bumptech.glide.i_2.l(items)) {
            return;
        }
        final int n = items.size();
        for (int i = 0; i < n; i++) {
            final NotificationItem item = items.get(i);
            if (item == null || item.isEmpty()) continue;
            String fileName;
            final int index = NotificationHeadline.getItemIndexFromMessageId(item.getMessageId());
            if (index >= 0) {
                fileName = "headline" + (int)(index + 1);
            } else {
                fileName = null;
            }
            if (fileName == null) {
                fileName = "headline_bk" + (int)(i + 1);
            }
            final ImageTask<NotificationItem> task = new ImageTask<>(
                    context, item, item.imageUrl, new File(imageCache.file, fileName), imageCache.buildUri(fileName));
            headerTasks.add(task);
            allTasks.add(task);
        }
    }

    /**
     * Same pattern for ui.items, named by list position: the first item's image goes to "item1",
     * and null or empty entries are skipped without renumbering the rest.
     */
    public final void addItemTasks() {
        final NotificationUI ui = model.ui;
        final List<NotificationItem> items = ui != null ? ui.items : null;
        if (com.bumptech.glide.i_2.l(items)) {
            return;
        }
        final int n = items.size();
        for (int i = 0; i < n; i++) {
            final NotificationItem item = items.get(i);
            if (item == null || item.isEmpty()) continue;
            String fileName = "item" + (int)(i + 1);
            final ImageTask<NotificationItem> task = new ImageTask<>(
                    context, item, item.imageUrl, new File(imageCache.file, fileName), imageCache.buildUri(fileName));
            itemTasks.add(task);
            allTasks.add(task);
        }
    }

    /**
     * Queues the main image into the file "main" and keeps the task in mainTask so
     * showNotification can check whether it succeeded.
     */
    public final void addMainTask() {
        final NotificationUI ui = model.ui;
        final NotificationItem main = ui != null ? ui.main : null;
        if (main == null) {
            return;
        }
        final NotificationItem mainItem = ui.main;
        final ImageTask<NotificationItem> task = mainTask = new ImageTask<>(
                context, mainItem, main.imageUrl, new File(imageCache.file, "main"), imageCache.buildUri("main"));
        allTasks.add(task);
    }

    /**
     * Queues the message icon into "icon" only when an image URL is present; model.message must be
     * non-null here, since it is read directly.
     */
    public final void addIconTask() {
        NotificationMessage message = model.message;
        final String imageUrl = message.imageUrl;
        if (imageUrl == null) {
            return;
        }
        final ImageTask<NotificationMessage> task = iconTask = new ImageTask<>(
                context, message, imageUrl, new File(imageCache.file, "icon"), imageCache.buildUri("icon"));
        allTasks.add(task);
    }

    @Override
    public final void onCancel() {
        if (timeoutRunnable != null) {
            final Runnable runnable = timeoutRunnable;
            timeoutRunnable = null;
            AppContext.cancel(runnable);
        }
        cancelDownloads();
    }

    @Override
    public final void start() {
        final Context context = this.context;
        final NotificationMessageModel model = this.model;
        final int timeoutMillis = this.timeoutMillis;

        // The timeout is posted before any download starts so it covers the whole download phase;
        // on expiry it cancels what is left and shows the notification anyway, with
        // replaceExisting true.
        if (timeoutMillis > 0) {
            final Runnable timeoutRunnable = this.timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // ignore a timeout that was cancelled or replaced meanwhile
                    if (NotificationTask.this.timeoutRunnable != this) {
                        return;
                    }
                    NotificationTask.this.timeoutRunnable = null;
                    cancelDownloads();
                    showNotification(true);
                }
            };
            AppContext.postDelayed(timeoutRunnable, timeoutMillis);
        }

        try  {
            // Must run before the add*Task calls, which all read imageCache for file paths and
            // URIs.
            imageCache = NotificationStore.getInstance(context).create(model.getMessageId());

            addIconTask();

            // Main and item images are only fetched when there is a UI block and the keyguard is
            // locked, since only the full-screen lock-screen copy uses them.
            if (model.ui != null && isLockScreenShowing()) {
                addMainTask();
                addItemTasks();
            }
            addHeadlineTasks();

            for (MoveTask task : allTasks) task.execute(finishCallback);

            // This extra post covers the case of no tasks at all, where no download would ever
            // trigger finishCallback.
            AppContext.post(finishCallback);

            // The received-request read only runs when the model asks for it and has a non-empty
            // message id; it starts after the downloads and does not affect showing.
            if (!model.shouldRequestReceived()) {
                return;
            }

            final NotificationScheduler scheduler = NotificationScheduler.getInstance(context);
            final String messageId = model.getMessageId();
            if (TextUtils.isEmpty(messageId)) {
                return;
            }

            new ReadTask(scheduler.store, new ReceivedRequestCallback(scheduler, messageId)).startAsync();
        } catch(Exception e) {
            // Any exception during setup, such as creating the cache handle, fails this task
            // through setException.
            Logger.logCaught();
            setException(e);
        }
    }

    @Override
    public final void cancelNow() {
        if (android.support.v4.media.c_2.a(getStatus())) return;
        // Instead of dropping the notification, cancelNow posts a show with replaceExisting true,
        // so a forced stop still delivers it, without sound or vibration.
        AppContext.post(() -> showNotification(true));
    }

    @Override
    public final void notifyCompletion() {
        // Disarms the timeout so a task that has already completed is not shown again when the
        // timeout fires.
        if (timeoutRunnable != null) {
            final Runnable r = timeoutRunnable;
            timeoutRunnable = null;
            AppContext.cancel(r);
        }
        super.notifyCompletion();
    }

    /**
     * Copies the list into an array and clears it before cancelling. The cancel loop then never
     * walks allTasks while it changes, and later completion checks find an empty list.
     */
    public final void cancelDownloads() {
        if (!allTasks.isEmpty()) {
            final MoveTask[] array = allTasks.toArray(new MoveTask[allTasks.size()]);
            allTasks.clear();
            for (MoveTask task : array) task.cancel();
        }
    }

    /**
     * Builds the collapsed custom view with up to three body rows, or returns null when there is
     * no message or no body lines. showNotification may call it twice, and each call gives a
     * separate RemoteViews.
     */
    public final RemoteViews buildBodyLinesViews() {
        NotificationMessageModel model = this.model;
        NotificationMessage message = model.message;
        if (message == null || com.bumptech.glide.i_2.l(message.bodyLines)) {
            return null;
        }
        final Context context = this.context;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_content_body_lines);
        // Below Android 12 the layout fills its own title and date; from API 31 on these are left
        // unset here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (TextUtils.isEmpty(model.message.title)) {
                remoteViews.setViewVisibility(R.id.title, View.INVISIBLE);
            } else {
                remoteViews.setTextViewText(R.id.title, model.message.title);
            }
            String currentDate = null;
            if (model.getPubDate() != null) {
                final Date date = model.getPubDate();
                if (date != null) {
                    final String pattern = context.getResources().getString(R.string.notification_short_date_format);
                    currentDate = new SimpleDateFormat(pattern).format(date);
                }
                remoteViews.setTextViewText(R.id.header_date, currentDate);
            }
        }
        // Falls back to the launcher icon when the icon task is missing or its file is not
        // available.
        if (iconTask == null || iconTask.getFile() == null) {
            remoteViews.setImageViewBitmap(R.id.image, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        } else {
            remoteViews.setImageViewUri(R.id.image, iconTask.uri);
        }

        final int[] ids = new int[]{R.id.line1, R.id.line2, R.id.line3};
        // The rows used are the resource limit, capped at the three view ids.
        final int maxLines = Math.min(context.getResources().getInteger(R.integer.notification_body_lines_max), ids.length);
        final int totalLines = model.message.bodyLines.size();
        // a single body line may wrap over all rows, two lines share them
        int maxLinesPerView = totalLines == 1 ? maxLines : totalLines == 2 && maxLines >= 2 ? 2 : 1;

        // Worked example with maxLines 3: one body line gets maxLinesPerView 3 and fills all three
        // rows, leaving linesRemaining 0 so rows 2 and 3 are hidden. Two lines get 2 rows and then
        // 1, and three lines get one row each. Each pass subtracts the rows used and caps the next
        // view at what remains.
        int linesRemaining = maxLines;
        for (int i = 0; i < maxLines; i++) {
            if (i >= totalLines || linesRemaining < 1) {
                remoteViews.setViewVisibility(ids[i], View.GONE);
                continue;
            }

            String line = model.message.bodyLines.get(i);
            // The leading "●" is stripped only when the first line has all the rows to itself, for
            // example a single body line.
            if (i == 0 && maxLinesPerView == maxLines && line.startsWith("●")) {
                line = line.replaceFirst("●", "");
            }

            // A view keeps its layout's single-line setting unless it is given more than one row.
            if (maxLinesPerView > 1) {
                remoteViews.setBoolean(ids[i], "setSingleLine", false);
                remoteViews.setInt(ids[i], "setMaxLines", maxLinesPerView);
            }
            remoteViews.setTextViewText(ids[i], line);

            linesRemaining -= maxLinesPerView;
            maxLinesPerView = Math.min(linesRemaining, maxLinesPerView);
        }
        return remoteViews;
    }

    /**
     * Returns true only when getForeground() is true, the lock-screen preference (on by default)
     * is enabled, and KeyguardManager reports the keyguard as locked; a missing service yields
     * false.
     */
    public final boolean isLockScreenShowing() {
        if (!AppContext.getForeground()) return false;
        Context context = this.context;
        if (!AppContext.getPreferences(context).prefs.getBoolean("notification_lock_screen_enabled", true)) {
            return false;
        }
        if (context == null) {
            context = AppContext.getApplicationContext();
        }
        final Object service = context != null ? context.getSystemService(Context.KEYGUARD_SERVICE) : null;
        final KeyguardManager keyguard = service instanceof KeyguardManager ? (KeyguardManager)service : null;
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    /**
     * replaceExisting true means the call came from the timeout or cancelNow.
     */
    public final void showNotification(final boolean replaceExisting) {
        if (android.support.v4.media.c_2.a(getStatus())) return;
        // Only the first showing proceeds. The timeout, finishCallback and cancelNow can all
        // reach this method, but they run on the posted thread.
        if (state2 != 0) {
            Logger.logCaught();
            return;
        }

        // Disarms the timeout, since the notification is going out now.
        if (timeoutRunnable != null) {
            final Runnable runnable = timeoutRunnable;
            timeoutRunnable = null;
            AppContext.cancel(runnable);
        }

        final NotificationMessageModel model = this.model;
        final int id = notificationId;

        // Stores the posting id on the model, which is cloned below for the lock-screen copy.
        model.setNotificationId(id);

        // lockScreenModel is a copy whose image URLs point at the cached content URIs, for
        // LockScreenActivity. A successful main image counts 2, each successful item adds 1, and
        // fewer than 2 drops the copy. Example: no main and one downloaded item gives 1, so there
        // is no full-screen intent; a main image alone gives 2 and is kept.
        int mediaCount = 0;
        NotificationMessageModel lockScreenModel = null;
        if (isLockScreenShowing()) {
            if (model.ui != null) {
                if (model.ui.main != null) {
                    // When ui.main is set but its download did not succeed, no copy is made and
                    // the items are not examined.
                    if ((mainTask != null && mainTask.getStatus() == STATUS_SUCCEEDED)) {
                        lockScreenModel = model.clone();
                        lockScreenModel.ui.main.imageUrl = mainTask.uri.toString();
                        mediaCount = 2;
                    }
                } else if (model.ui.items != null) {
                    lockScreenModel = model.clone();
                }
                if (lockScreenModel != null) {
                    // Items are rebuilt from the tasks so failed downloads are left out, and each
                    // kept item is a clone, so the original model keeps its remote URLs.
                    lockScreenModel.ui.items = new ArrayList<>(itemTasks.size());
                    for (ImageTask<NotificationItem> task : itemTasks) {
                        if (task.getStatus() != STATUS_SUCCEEDED) continue;
                        final NotificationItem item = task.item.clone();
                        item.imageUrl = task.uri.toString();
                        ++mediaCount;
                        lockScreenModel.ui.items.add(item);
                    }
                }
                if (mediaCount < 2) {
                    lockScreenModel = null;
                }
            }
        }

        RemoteViews bigContentView = null;
        if (!headerTasks.isEmpty()) {
            final Context context = this.context;
            final Resources resources = context.getResources();
            final RemoteViews headerList = bigContentView = new RemoteViews(context.getPackageName(), R.layout.notification_header_list);

            // Each header row gets its own PendingIntent request code, counting up from
            // listBaseId, so rows don't overwrite each other's intents; with notificationId 5 the
            // rows use 10,510 to 10,513.
            int lastViewId, nextViewId = notificationIds.listBaseId;
            int totalHeaders = 0;
            for (ImageTask<NotificationItem> item : headerTasks) {
                // A headline whose download has no file is skipped without using up an id or a
                // slot.
                if (item.getFile() == null) {
                    continue;
                }
                final NotificationItem message1 = item.item;
                lastViewId = nextViewId++;

                final boolean hasTitle = !TextUtils.isEmpty(message1.title);
                final RemoteViews remoteView = new RemoteViews(context.getPackageName(), hasTitle ? R.layout.notification_list_item2 : R.layout.notification_list_item1);
                remoteView.setImageViewUri(R.id.image, item.uri);
                setTextView(remoteView, R.id.body, message1.body, message1.bodyStyle);
                if (hasTitle) {
                    setTextView(remoteView, R.id.title, message1.title, message1.titleStyle);
                }
                remoteView.setOnClickPendingIntent(R.id.root, Logger.activityPendingIntent(context, lastViewId, buildIntent(context, message1.transitions, message1.getMessageId(), null), PendingIntent.FLAG_UPDATE_CURRENT, false));
                headerList.addView(R.id.items, remoteView);
                if (++totalHeaders == maxHeaderItems) break;
            }
            // A single headline is not shown as an expanded list, so bigContentView is dropped;
            // the date, color and title are only filled below Android 12.
            final boolean isList = totalHeaders > 1;
            if (!isList) bigContentView = null;
            if (isList && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                String currentDate = null;
                final Date date = model.getPubDate();
                if (date != null) {
                    final String pattern = resources.getString(R.string.notification_short_date_format);
                    currentDate = new SimpleDateFormat(pattern).format(date);
                }
                headerList.setTextViewText(R.id.header_date, currentDate);
                final Integer color = ViewUtils.parseColorOrNull(model.headline.backgroundColor);
                if (color != null) {
                    // From N on, the color fills the full background and the rounded one is
                    // hidden; earlier releases tint the rounded shape and hide the full one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        headerList.setInt(R.id.root_background_full, "setBackgroundColor", color);
                        headerList.setViewVisibility(R.id.root_background_rounded, View.GONE);
                    } else {
                        headerList.setInt(R.id.root_background_rounded, "setColorFilter", color);
                        headerList.setViewVisibility(R.id.root_background_full, View.GONE);
                    }
                }
                final String headlineTitle = model.getHeadlineTitle();
                if (headlineTitle != null) {
                    setTextView(headerList, R.id.header_title, headlineTitle, model.headline.titleStyle);
                }
            }
        }

        // getAndSet updates the shared timestamp on every call, including silent ones, so
        // notifications in quick succession keep each other quiet. Example: a second notification
        // 4 s after the first gives 4,000 ms, not above 10,000, so neither sound nor vibration is
        // requested.
        final long now = System.currentTimeMillis();
        final long lastTime = lastShownAt.getAndSet(now);
        final long timeSinceLastNotification = now - lastTime;
        final AntennaSharedPreferences preferences = AppContext.getPreferences(context);
        // Sound also needs the effect preference, which defaults to off.
        final boolean effect = timeSinceLastNotification > effectThresholdMillis && preferences.prefs.getBoolean("notification_effect_enabled", false);
        final boolean isVibrationAllowed = timeSinceLastNotification > effectThresholdMillis;
        // A re-show after a timeout or cancelNow passes replaceExisting true and never
        // requests sound or vibration.
        final boolean isSoundAllowed = !replaceExisting && effect;
        final boolean isVibrationRequested = !replaceExisting && isVibrationAllowed;

        final Context context = this.context;
        final Resources resources = context.getResources();

        String channelId = "antenna";

        // Falls back to the resource title when the message title is null or empty.
        String title = model.message.title;
        if (UrlCodec.isNullOrEmpty(title)) {
            title = resources.getString(R.string.notification_title);
        }

        // Decodes the downloaded icon for the large icon. A decode failure or missing file falls
        // back to the launcher icon, and reloadBitmap records that so the platform right icon can
        // be hidden later.
        Bitmap bitmap = null;
        boolean reloadBitmap = false;
        if (iconTask != null && iconTask.getFile() != null) {
            try {
                bitmap = BitmapFactory.decodeFile(iconTask.getFile().getAbsolutePath());
            } catch(Exception e) {
                Logger.logCaught();
            }
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher);
            reloadBitmap = true;
        }

        final NotificationMessage message = model.message;
        // The content intent uses contentId as its request code and carries this notification's id
        // in the cancel extra.
        final PendingIntent contentIntent = Logger.activityPendingIntent(
                context, notificationIds.contentId, buildIntent(context, message.transitions, message.getMessageId(), id),
                PendingIntent.FLAG_UPDATE_CURRENT, false);

        final int tintColor = resources.getColor(R.color.notification_tint_color);

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(model.message.body)
                .setContentIntent(contentIntent)
                .setColor(tintColor)
                .setCategory(Notification.CATEGORY_RECOMMENDATION)
                .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_notification_white : R.drawable.ic_notification_colored)
                .setLargeIcon(bitmap)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_MAX)
        ;
        // Appending the message id gives each message's delete intent distinct data, so the delete
        // PendingIntents of different messages are not matched as one.
        final String messageId = model.getMessageId();
        final Uri deleteUri = NotificationStatusReceiver.BASE_URI.buildUpon().appendEncodedPath(messageId).build();
        final Intent deleteIntent = new Intent(context, NotificationStatusReceiver.class);
        deleteIntent.setAction("null.NOTIFICATION_CANCELED");
        deleteIntent.setData(deleteUri);
        builder.setDeleteIntent(Logger.broadcastPendingIntent(context, 0, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT, false));
        // The channel is created on every show with high importance and no sound or vibration of
        // its own; if creation fails, it is reported and the id is still set on the builder.
        if (supportsChannels) {
            try {
                final String channelName = context.getString(R.string.notification_channel_default_name);
                final String channelDescription = context.getString(R.string.notification_channel_default_description);
                final NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription(channelDescription);
                channel.enableVibration(false);
                channel.setSound(null, null);
                channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(channel);
                channelId = channel.getId();
            } catch(Throwable e) {
                Logger.reportException(new IllegalStateException("Failed to create notification channel for ".concat(channelId), e));
            }
            builder.setChannelId(channelId);
        }
        // A full-screen intent is only attached when the lock-screen copy survived the media count
        // check.
        if (lockScreenModel != null) {
            final Intent intent = new Intent(context, LockScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("model", lockScreenModel);
            builder.setFullScreenIntent(Logger.activityPendingIntent(
                    context, notificationIds.fullScreenId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT, false), true);
        }
        // A heads-up view is only set when vibration is requested, and it uses a second instance
        // instead of sharing reducedView.
        final RemoteViews reducedView = buildBodyLinesViews();
        RemoteViews expandedView = null;
        if (reducedView != null) {
            builder.setCustomContentView(reducedView);
            if (isVibrationRequested) {
                expandedView = buildBodyLinesViews();
                if (expandedView != null) builder.setCustomHeadsUpContentView(expandedView);
            }
        }

        if (bigContentView != null) builder.setCustomBigContentView(bigContentView);

        final Notification notification = builder.build();

        // hide the launcher icon shown as right icon by the platform layouts
        if (reloadBitmap && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                // Looks up the platform's own right_icon id. On API 21 to 23 with the launcher
                // fallback in use, it is hidden only in views the platform built, never in the
                // custom body, list or heads-up views.
                final int rightIconId = resources.getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
                if (rightIconId != 0) {
                    if (reducedView == null) {
                        final RemoteViews contentView = notification.contentView;
                        if (contentView != null) contentView.setViewVisibility(rightIconId, View.GONE);
                    }
                    if (notification.bigContentView != null && notification.bigContentView != bigContentView) {
                        notification.bigContentView.setViewVisibility(rightIconId, View.GONE);
                    }
                    if (notification.headsUpContentView != null && expandedView == null) {
                        notification.headsUpContentView.setViewVisibility(rightIconId, View.GONE);
                    }
                }
            } catch(Exception e) {
                Logger.logCaught();
            }
        }

        // Default lights are always requested, and the notification is dismissed when tapped.
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // notifyTask carries the full notification; it either runs now or later, wrapped in a
        // ConditionalRunnable.
        final NotifyTask notifyTask = new NotifyTask(this, notificationManager, notification, id);

        // The preview path needs vibration allowed, API 21+, and no full-screen intent. The
        // preview is a clone without the expanded list, posted under the same id, and the full
        // notification follows 3,500 ms later under that id.
        if (isVibrationRequested && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && lockScreenModel == null) {
            // post a short preview first, the full notification follows after a delay
            final Notification beep = notification.clone();
            if (isSoundAllowed) {
                // Vibration patterns alternate off and on durations in ms: with sound allowed the
                // preview gives two 250 ms pulses; otherwise its only pulse waits 60,000 ms.
                beep.vibrate = new long[]{0, 250, 250, 250, 60000};
            } else {
                beep.vibrate = new long[]{60000, 100};
            }
            beep.bigContentView = null;
            try {
                notificationManager.notify(id, beep);
            } catch(Exception e) {
                Logger.reportException(new IllegalStateException("Fix me later", e));
            }
            AppContext.postDelayed(new ConditionalRunnable(this, notifyTask), 3_500);
            state2 = 2;
        } else {
            // On the direct path, the system default vibration is only added when sound is also
            // allowed.
            if (isSoundAllowed) notification.defaults |= Notification.DEFAULT_VIBRATE;
            notifyTask.run();
            state2 = 1;
        }
    }

    /**
     * Hides the view for null or empty text. Otherwise it shows the view, applies a positive font
     * size converted to pixels through the app metrics and, below Android 12, a parseable font
     * color, then sets the text.
     */
    public final void setTextView(RemoteViews remoteViews, int viewId, String text, NotificationTextStyle style) {
        if (UrlCodec.isNullOrEmpty(text)) {
            remoteViews.setViewVisibility(viewId, View.GONE);
            return;
        }
        remoteViews.setViewVisibility(viewId, View.VISIBLE);
        if (style != null) {
            if (style.fontSize > 0) {
                final AppContext.Metrics metrics = AppContext.metrics(context);
                remoteViews.setTextViewTextSize(viewId, TypedValue.COMPLEX_UNIT_PX, metrics.toPixels(style.fontSize, metrics.scale));
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                final Integer fontColor = ViewUtils.parseColorOrNull(style.fontColor);
                if (fontColor != null) {
                    remoteViews.setTextColor(viewId, fontColor);
                }
            }
        }
        remoteViews.setTextViewText(viewId, text);
    }

    /**
     * Downloads one image URL into a fixed file for a notification element and mirrors the
     * download's end state on itself; the item and content URI are kept for showNotification.
     */
    public static final class ImageTask<T extends JsonObjectBase> extends StatefulMoveTask {
        public final T item;
        public final String imageUrl;
        public final File file;
        public final Context context;
        public final Uri uri;
        public FileDownloadAction downloadTask;

        public ImageTask(Context context, T item, String imageUrl, File file, Uri uri) {
            this.context = context;
            this.item = item;
            this.uri = uri;
            this.imageUrl = imageUrl;
            this.file = file;
        }

        @Override
        public final void onCancel() {
            final MoveTask task;
            if ((task = downloadTask) != null) {
                task.cancel();
            }
        }

        @Override
        public final void dispatch(Runnable runnable) {
            // This task's work is dispatched through AppContext.runInBackground.
            AppContext.runInBackground(runnable);
        }

        @Override
        public final void start() {
            // The download task is kept so onCancel can cancel it and getFile can read its status.
            final FileDownloadAction task = downloadTask = new FileDownloadAction(context, imageUrl, file);

            // carry the download's outcome over to this task
            task.execute(() -> {
                // Maps the download status onto this task: outcome 2 completes with a null result,
                // and outcome 4 passes on the download's exception. Anything else moves this task
                // to the cancelled state and notifies completion if that transition is accepted.
                final int outcome = com.bumptech.glide.g_2.c(downloadTask.getStatus());
                if (outcome == 2) {
                    setResult(null);
                } else if (outcome == 4) {
                    setException(downloadTask.getException());
                } else if (transition(StatefulMoveTask.CancelledState.INSTANCE)) {
                    notifyCompletion();
                }
            });
        }

        /**
         * Returns the file only when a download exists and its status equals 3, and null
         * otherwise; callers treat null as "no image" and fall back or skip.
         */
        public final File getFile() {
            final MoveTask task = this.downloadTask;
            return task != null && (task.getStatus() == 3) ? file : null;
        }
    }

    /**
     * Request codes for this notification's PendingIntents, spaced 100 apart per notification id.
     * For id 5 the base is 10,500, giving content 10,501, full screen 10,503 and list rows from
     * 10,510.
     */
    public final class NotificationIds {
        public final int contentId;
        public final int fullScreenId;
        public final int listBaseId;

        public NotificationIds(int notificationId) {
            int base = 10_000 + 100 * notificationId;
            this.contentId = base + 1;
            this.fullScreenId = base + 3;
            this.listBaseId = base + 10;
        }
    }
}
