/*
 * Marks a stored message as canceled when a matching broadcast arrives. The message id is taken
 * from the last path segment of the intent's data URI. The change is then saved off the calling
 * thread through the scheduler's store.
 */
package jp.zallelix.app.model.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.notification.CancelMessageCheck;
import app.view.SaveTask;

/**
 * Told when the user dismisses a notification; the message id is the last segment of the
 * intent's data URI, and the stored message is marked as canceled.
 */
public final class NotificationStatusReceiver extends BroadcastReceiver {
    /**
     * Scheme and authority that the intents' data URIs are built on; the message id is appended to
     * it as the path.
     */
    public static final Uri BASE_URI = new Uri.Builder().scheme("notification").authority("status").build();

    @Override
    public final void onReceive(Context context, Intent intent) {
        final Uri data = intent.getData();
        final String messageId = data != null ? data.getLastPathSegment() : null;
        // Both the exact action string and a non-empty id are required, so other broadcasts and
        // URIs without a path segment are ignored.
        if (!"null.NOTIFICATION_CANCELED".equals(intent.getAction()) || TextUtils.isEmpty(messageId)) {
            return;
        }
        final NotificationScheduler scheduler = NotificationScheduler.getInstance(context);
        // The save runs asynchronously, so onReceive returns before the message is updated.
        new SaveTask(scheduler.store, null, true, new CancelMessageCheck(messageId)).startAsync();
    }
}
