/*
 * Runnable that, each time it runs, wraps the stored task in a fresh BackMoveAction for the owning
 * AlbumSettingsFragment and executes it.
 */
package app.ui;

import app.action.BackMoveAction;

public final class BackgroundTaskRunnable implements Runnable
{
    public final AlbumSettingsFragment owner;
    public final Runnable task;

    public BackgroundTaskRunnable(AlbumSettingsFragment owner, Runnable task)
    {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run()
    {
        new BackMoveAction(owner).execute(task);
    }
}
