/*
 * Posts a prepared notification through the NotificationManager, then reports completion to the
 * task that owns it.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationManager;

import app.log.Logger;

public final class NotifyTask implements Runnable
{
    public final NotificationTask owner;
    public final NotificationManager manager;
    public final Notification notification;
    public final int notificationId;

    public NotifyTask(NotificationTask owner, NotificationManager manager, Notification notification, int notificationId)
    {
        this.owner = owner;
        this.manager = manager;
        this.notification = notification;
        this.notificationId = notificationId;
    }

    @Override
    public void run()
    {
        try
        {
            this.manager.notify(this.notificationId, this.notification);
        }
        catch (Exception ex)
        {
            // A failed post is only logged, so control still reaches setResult and the owner
            // finishes with a null result either way.
            Logger.logException(new IllegalStateException("Fix me later", ex));
        }

        this.owner.setResult(null);
    }
}
