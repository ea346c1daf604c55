/*
 * Runs as a posted task and either appends the action to the dispatcher's first-in-first-out queue
 * or makes it current. When it becomes current, the task stamps the start time for checkTimeout
 * and executes it with a DispatchRunTask as its completion.
 */
package app.ui2;

import app.action.MoveTask;

/**
 * Starts the action, or queues it while another action is running.
 */
public final class DispatchStartTask implements Runnable {

    public final UIEventDispatcher dispatcher;
    public final MoveTask action;

    public DispatchStartTask(UIEventDispatcher dispatcher, MoveTask action) {
        this.dispatcher = dispatcher;
        this.action = action;
    }

    @Override
    public final void run() {
        UIEventDispatcher dispatcher = this.dispatcher;
        MoveTask current = dispatcher.current;
        MoveTask action = this.action;
        if (current != null) {
            dispatcher.queue.add(action);
        } else {
            dispatcher.current = action;
            // currentTimeMillis is not 0 here, which keeps 0 free as the marker for a timeout
            // already reported.
            dispatcher.startTime = System.currentTimeMillis();
            action.execute(new DispatchRunTask(dispatcher, action));
        }
    }

}
