/*
 * A loader that prunes expired messages and records a successful received report for one message,
 * flagging the model modified if either step changed it.
 */
package app.notification;

import jp.zallelix.app.model.notification.NotificationMessageModel;
import jp.zallelix.app.model.notification.NotificationModel;

import app.view.FileCache;

public final class ReceivedStatusCheck implements FileCache.Loader<NotificationModel, FileCache.Result<NotificationModel>>
{
    public final String messageId;

    public ReceivedStatusCheck(String messageId)
    {
        this.messageId = messageId;
    }

    @Override
    public FileCache.Result<NotificationModel> load(NotificationModel messageModel)
    {
        if (messageModel == null)
        {
            // A null model yields a null result rather than a Result wrapping null.
            return null;
        }

        boolean modified = messageModel.removeExpiredMessages();

        NotificationMessageModel message = messageModel.findMessage(this.messageId);

        if (message != null)
        {
            // The |= keeps a change made by pruning even when this update changes nothing.
            modified |= message.requestReceivedSucceeded();
        }

        return new FileCache.Result<>(messageModel, modified);
    }
}
