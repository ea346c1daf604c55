/*
 * Runnable that clears the status of the feed load task's fragment by passing null to
 * updateStatus.
 */
package app.ui;

public final class ClearRunnable implements Runnable
{
    public final FeedFragment2.FeedLoadTask task;

    public ClearRunnable(FeedFragment2.FeedLoadTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.fragment.updateStatus(null);
    }
}
