/*
 * Keeps the most recent move task in one static weak reference. Each register call decides whether
 * the task it replaces must be cancelled.
 */
package app.task;

import java.lang.ref.WeakReference;

import app.action.ChainableMoveTask;
import app.action.MoveTask;
import app.action.StatefulMoveTask;

/**
 * Remembers the page move started last. A move still pending or running when the next one is
 * registered is cancelled, unless the new one can be chained after it.
 */
public final class TaskRegistry {
    private static WeakReference<MoveTask> current;

    private TaskRegistry() {}

    public static void register(MoveTask task) {
        // A task that has been collected reads as null here, so only a task still held somewhere
        // else can be cancelled.
        MoveTask previous = current != null ? current.get() : null;
        // The new task is stored before the checks run, so it is remembered even when the old one
        // keeps running. Registering the same task twice cancels nothing.
        current = new WeakReference<>(task);
        if (previous == null || previous == task) return;
        int status = previous.getStatus();
        // A finished or cancelled previous task is left alone.
        if (status != StatefulMoveTask.STATUS_PENDING && status != StatefulMoveTask.STATUS_RUNNING) return;
        if (task instanceof ChainableMoveTask && ((ChainableMoveTask) task).canChainAfter(previous)) return;
        previous.cancel();
    }
}
