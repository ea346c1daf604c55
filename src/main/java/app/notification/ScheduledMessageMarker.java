/*
 * A loader that, for the given timestamp, moves every NEWS message that is valid and scheduled at
 * that time from status 3 to status 5. It flags the model modified when any message changed.
 */
package app.notification;

import jp.zallelix.app.model.notification.NotificationMessageModel;
import jp.zallelix.app.model.notification.NotificationModel;

import app.view.FileCache;

public final class ScheduledMessageMarker implements FileCache.Loader<NotificationModel, FileCache.Result<NotificationModel>>
{
    public final long timestamp;

    public ScheduledMessageMarker(long timestamp)
    {
        this.timestamp = timestamp;
    }

    @Override
    public FileCache.Result<NotificationModel> load(NotificationModel messageModel)
    {
        boolean modified = false;

        if (messageModel != null)
        {
            for (NotificationMessageModel message : messageModel.messages)
            {
                // Other content types are skipped whatever their status.
                if (message.getContentType() == NotificationContentType.NEWS)
                {
                    if (message.isValid(this.timestamp) && message.isScheduled(this.timestamp))
                    {
                        // Messages in any other status are left as they are, so running the check
                        // again changes nothing.
                        if (message._status == 3)
                        {
                            message._status = 5;
                            modified = true;
                        }
                    }
                }
            }
        }

        return new FileCache.Result<>(messageModel, modified);
    }
}
