package app.notification;

import app.action.StatefulMoveTask;
import app.log.Logger;

/**
 * Runs the wrapped task only while the owner is running, so a delayed post is dropped once the
 * owner has left that state.
 */
public final class ConditionalRunnable implements Runnable
{
    public final NotificationTask owner;
    public final Runnable task;

    public ConditionalRunnable(NotificationTask owner, NotifyTask task)
    {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run()
    {
        if (this.owner.getStatus() == StatefulMoveTask.STATUS_RUNNING)
        {
            this.task.run();
        }
        else
        {
            // A skipped run does not finish the owner; it is only logged.
            Logger.logUnexpected();
        }
    }
}
