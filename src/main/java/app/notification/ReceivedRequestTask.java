/*
 * A response listener, registered under "notification_received", that on a response starts an
 * async save applying ReceivedStatusCheck for the message to the scheduler's store.
 */
package app.notification;

import jp.zallelix.app.data.ApiNode;
import jp.zallelix.app.model.notification.NotificationScheduler;
import jp.zallelix.app.net.data.ApiCommon;

import app.view.SaveTask;
import app.net.NoOpResultListener;

public final class ReceivedRequestTask extends NoOpResultListener
{
    public final NotificationScheduler scheduler;
    public final String messageId;

    public ReceivedRequestTask(NotificationScheduler scheduler, String messageId)
    {
        super("notification_received");
        this.scheduler = scheduler;
        this.messageId = messageId;
    }

    @Override
    public void onNext(int requestId, ApiNode data)
    {
        ApiCommon response = (ApiCommon) data;
        ReceivedStatusCheck check = new ReceivedStatusCheck(this.messageId);
        // The save runs asynchronously, so onNext returns before the stored model is updated.
        new SaveTask(scheduler.store, null, false, check).startAsync();
    }

    /**
     * Left empty, so only onNext leads to the status update.
     */
    @Override
    public void onEvent()
    {
    }
}
