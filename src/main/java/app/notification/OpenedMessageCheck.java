/*
 * A loader that passes an id to each message's setOpened until one accepts it. When that message
 * then reports all opened, its posted notification is canceled and the message is marked read. The
 * model is flagged modified whenever a message accepted the id.
 */
package app.notification;

import android.app.NotificationManager;
import android.content.Context;

import jp.zallelix.app.model.notification.NotificationMessageModel;
import jp.zallelix.app.model.notification.NotificationModel;

import app.view.FileCache;
import app.log.Logger;

public final class OpenedMessageCheck implements FileCache.Loader<NotificationModel, FileCache.Result<NotificationModel>>
{
    public final String messageId;

    public OpenedMessageCheck(String messageId)
    {
        this.messageId = messageId;
    }

    @Override
    public FileCache.Result<NotificationModel> load(NotificationModel messageModel)
    {
        boolean modified = false;

        if (messageModel != null && this.messageId != null)
        {
            for (NotificationMessageModel message : messageModel.messages)
            {
                if (message.setOpened(this.messageId))
                {
                    if (message.isAllOpened())
                    {
                        int notificationId = message.getNotificationId();

                        // Zero means there is no notification to cancel; the id is reset to 0
                        // before canceling, so a repeated call does not cancel again.
                        if (notificationId != 0)
                        {
                            message._notificationId = 0;
                            Context context = messageModel.context;

                            try
                            {
                                ((NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE))
                                        .cancel(notificationId);
                            }
                            catch (Exception ex)
                            {
                                // A failed cancel is only logged; the message is still marked read
                                // and the model still flagged modified.
                                Logger.logException(new IllegalStateException("cancelNotification failed", ex));
                            }
                        }

                        message.setRead();
                    }

                    modified = true;

                    // Only the first message that accepts the id is updated.
                    break;
                }
            }
        }

        return new FileCache.Result<>(messageModel, modified);
    }
}
