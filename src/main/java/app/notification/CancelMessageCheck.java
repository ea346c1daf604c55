/*
 * A loader that finds one message by id and marks it canceled. It flags the model as modified only
 * when setCanceled reports a change.
 */
package app.notification;

import jp.zallelix.app.model.notification.NotificationMessageModel;
import jp.zallelix.app.model.notification.NotificationModel;

import app.view.FileCache;

public final class CancelMessageCheck implements FileCache.Loader<NotificationModel, FileCache.Result<NotificationModel>>
{
    public final String messageId;

    public CancelMessageCheck(String messageId)
    {
        this.messageId = messageId;
    }

    @Override
    public FileCache.Result<NotificationModel> load(NotificationModel messageModel)
    {
        boolean modified = false;

        if (messageModel != null)
        {
            NotificationMessageModel message = messageModel.findMessage(this.messageId);

            if (message != null)
            {
                // A null model or an unknown id leaves modified false, so the result carries the
                // model unchanged and unflagged.
                modified |= message.setCanceled();
            }
        }

        return new FileCache.Result<>(messageModel, modified);
    }
}
