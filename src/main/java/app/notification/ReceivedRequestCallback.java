/*
 * A callback that, given a loaded model, looks up one message and, if it asks for a received
 * report, hands it to the scheduler's reportReceived.
 */
package app.notification;

import jp.zallelix.app.model.notification.NotificationMessageModel;
import jp.zallelix.app.model.notification.NotificationModel;
import jp.zallelix.app.model.notification.NotificationScheduler;

import app.view.Callback2;

public final class ReceivedRequestCallback implements Callback2
{
    public final NotificationScheduler scheduler;

    public final String messageId;

    public ReceivedRequestCallback(NotificationScheduler scheduler, String messageId)
    {
        this.scheduler = scheduler;
        this.messageId = messageId;
    }

    @Override
    public void onResult(Object result)
    {
        NotificationModel messageModel = (NotificationModel) result;

        // A null result, an unknown id, or a message that needs no report all end with nothing
        // sent.
        if (messageModel == null)
        {
            return;
        }

        NotificationMessageModel message = messageModel.findMessage(this.messageId);

        if (message != null)
        {
            if (message.shouldRequestReceived())
            {
                // The id passed on is read back from the message rather than taken from the stored
                // messageId.
                NotificationScheduler.reportReceived(scheduler, messageModel, message.getMessageId());
                return;
            }
        }
    }
}
