package app.view;

import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The PlayerCallback of a list: the task runs through the list view's own queue.
 */
public final class ListScheduler implements PlayerCallback, Runnable {
    public final RecyclerView view;
    private Runnable task;
    private long dueAt;

    public ListScheduler(RecyclerView view) {
        this.view = view;
    }

    @Override
    public boolean schedule(Runnable task, int delayMs, int slack) {
        long dueAt = SystemClock.uptimeMillis() + delayMs;
        if (this.task != null && Math.abs(dueAt - this.dueAt) <= slack) {
            return false;
        }
        cancel();
        this.task = task;
        this.dueAt = dueAt;
        view.postDelayed(this, delayMs);
        return true;
    }

    @Override
    public boolean isRunning() {
        return task != null;
    }

    @Override
    public void cancel() {
        task = null;
        view.removeCallbacks(this);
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
