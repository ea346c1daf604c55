/*
 * Holds the notification history in memory: a list of message models, a tag and the application
 * context used to reach system services. clone gives an independent message list,
 * removeExpiredMessages prunes the list and cancels the system notifications of what it removes,
 * and findMessage looks messages up by id. The nested Data class is the JSON-mapped form with a
 * received URL and histories, and LoadOptions pairs an enabled flag with a cancellable task.
 */
package jp.zallelix.app.model.notification;

import app.log.Logger;

import android.app.NotificationManager;
import android.content.Context;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

import app.task.Cancellable;

import jp.zallelix.app.data.JsonObjectBase;

import app.notification.NotificationTask;

public final class NotificationModel implements Cloneable {
    public ArrayList<NotificationMessageModel> messages;
    public String tag;
    public final Context context;

    public NotificationModel(Context context) {
        super();
        messages = new ArrayList<>();
        // Keeps the application context rather than the one passed in; a null context throws here.
        this.context = context.getApplicationContext();
    }

    @Override
    public final NotificationModel clone() {
        try {
            final NotificationModel self = (NotificationModel)super.clone();
            // super.clone copies fields shallowly, so the list is replaced by one of cloned
            // messages while tag and context stay shared; a null entry would throw.
            self.messages = new ArrayList<>(messages.size());
            for (final NotificationMessageModel message : messages) {
                self.messages.add(message.clone());
            }

            return self;

        } catch(CloneNotSupportedException ex) {
            throw new AssertionError(ex);
        }
    }

    public final boolean removeExpiredMessages() {
        boolean modified = false;
        final long now = System.currentTimeMillis();

        // Remove expired messages from history list.
        for (int i = messages.size() - 1; i >= 0; --i) {
            final NotificationMessageModel message = messages.get(i);
            if(!message.isValid(now)) {
                messages.remove(i);
                int notificationId = message.getNotificationId();
                // An id of 0 means nothing is shown; otherwise the id is cleared and the shown
                // notification is cancelled, with failures only logged so the removal still
                // counts.
                if (notificationId != 0) {
                    message._notificationId = 0;
                    try {
                        ((NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE))
                                .cancel(notificationId);
                    } catch (Exception e) {
                        Logger.logException(new IllegalStateException("cancelNotification failed", e));
                    }
                }
                modified = true;
            }
        }

        return modified;
    }

    public final NotificationMessageModel findMessage(String messageId) {
        if(messageId == null) {
            return null;
        }
        for (final NotificationMessageModel message : messages) {
            if(messageId.equals(message.getMessageId())) {
                return message;
            }
        }

        return null;
    }

    @JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
    public static class Data extends JsonObjectBase {
        @JsonField(name = "received_url")
        public String receivedUrl;
        @JsonField(name = "histories")
        public ArrayList<NotificationMessageModel> histories;
    }

    public static final class LoadOptions {
        public final boolean enabled;
        public final Cancellable payload;

        public LoadOptions(boolean enabled, NotificationTask payload) {
            super();
            this.enabled = enabled;
            this.payload = payload;
        }
    }
}
