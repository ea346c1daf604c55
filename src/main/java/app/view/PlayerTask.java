package app.view;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The main-thread PlayerCallback: holds at most one pending task.
 */
public class PlayerTask implements PlayerCallback, Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;
    private long dueAt;

    @Override
    public boolean schedule(Runnable task, int delayMs, int slackMs) {
        final long due = SystemClock.uptimeMillis() + delayMs;
        if (this.task != null && Math.abs(due - dueAt) <= slackMs) {
            return false;
        }
        cancel();
        this.task = task;
        this.dueAt = due;
        handler.postAtTime(this, due);
        return true;
    }

    @Override
    public void schedule(int delayMs, Runnable task) {
        schedule(task, delayMs, -1);
    }

    @Override
    public boolean isRunning() {
        return task != null;
    }

    @Override
    public void cancel() {
        if (task != null) {
            task = null;
            handler.removeCallbacks(this);
        }
    }

    /** Clears the task before running it, so the task may schedule itself again. */
    @Override
    public void run() {
        final Runnable current = task;
        task = null;
        if (current != null) {
            current.run();
        }
    }
}
