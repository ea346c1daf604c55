/*
 * Runnable that later delivers a task's outcome to a captured batch of callbacks; it is posted
 * when completion happens inside start or races with addCallback.
 */
package app.action;

import app.view.Callback2;

public final class ResultNotifier implements Runnable {
    public final StatefulMoveTask task;
    public final Callback2[] callbacks;

    public ResultNotifier(StatefulMoveTask task, Callback2[] callbacks) {
        this.task = task;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        task.notifyCallbacks(callbacks);
    }
}
