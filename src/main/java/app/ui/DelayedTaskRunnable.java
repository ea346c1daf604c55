package app.ui;

import app.log.Logger;
import app.task.PendingTask;

public final class DelayedTaskRunnable implements Runnable {
    public final PendingTask task;

    public DelayedTaskRunnable(PendingTask taskBase) {
        this.task = taskBase;
    }

    @Override
    public final void run() {
        // A state of 2 or more is only logged; any lower state is cancelled.
        if (this.task.state >= 2) {
            int code = FragmentArgs.defaultCode;
            Logger.warn();
        } else {
            this.task.cancel();
        }
    }
}
