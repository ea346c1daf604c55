/*
 * A timer that posts itself as the Runnable and keeps the scheduled task in a field. run takes and
 * clears the task before running it, so the timer is free again, and cancel drops the task and
 * removes the posted timer. Subclasses change only the queue it is posted on.
 */
package app.view;

import android.os.SystemClock;

import jp.zallelix.app.application.AppContext;

/**
 * The main-thread PlayerCallback: the task runs on the app's handler.
 */
public class PlayerTask implements PlayerCallback, Runnable {
    private Runnable task;
    private long dueAt;

    @Override
    public boolean schedule(Runnable task, int delayMs, int slack) {
        long dueAt = SystemClock.uptimeMillis() + delayMs;
        // Suppose the slack is 100 and a task is due at 5000. A new request due at 5080 is dropped
        // and the old task kept, while one due at 5200 replaces it.
        if (this.task != null && Math.abs(dueAt - this.dueAt) <= slack) {
            return false;
        }
        // Cancelling first removes the old posting, so at most one post of this timer is pending.
        cancel();
        this.task = task;
        this.dueAt = dueAt;
        postAt(dueAt);
        return true;
    }

    @Override
    public boolean isRunning() {
        return task != null;
    }

    @Override
    public void cancel() {
        task = null;
        removePosted();
    }

    /** Posts this timer to run at dueAt (uptime ms); a subclass may post it on another queue. */
    protected void postAt(long dueAt) {
        AppContext.handler.postAtTime(this, dueAt);
    }

    protected void removePosted() {
        AppContext.handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        Runnable task = this.task;
        this.task = null;
        if (task != null) {
            task.run();
        }
    }
}
