/*
 * Runnable that cancels a move task when it runs, unless the task's status has already reached
 * running or beyond, in which case it only logs a warning.
 */
package app.ui;

import app.log.Logger;
import app.action.MoveTask;
import app.action.StatefulMoveTask;

public final class DelayedTaskRunnable implements Runnable {
    public final MoveTask task;

    public DelayedTaskRunnable(MoveTask taskBase) {
        this.task = taskBase;
    }

    @Override
    public final void run() {
        if (this.task.getStatus() >= StatefulMoveTask.STATUS_RUNNING) {
            int code = FragmentArgs.defaultCode;
            Logger.warn();
        } else {
            this.task.cancel();
        }
    }
}
