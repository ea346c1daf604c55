/*
 * Clears the dispatcher's current action once it finishes, then hands the oldest queued action to
 * a new DispatchStartTask. The check and clean-up run in a second posted runnable rather than
 * inline in run. Only the action that is still current clears current; a mismatch is only
 * reported.
 */
package app.ui2;

import app.log.Logger;

import app.action.MoveTask;

import jp.zallelix.app.application.AppContext;

import java.util.ArrayList;

/**
 * Completion callback of an action. posts the clean-up, which starts the next queued action.
 */
public final class DispatchRunTask implements Runnable {

    public final UIEventDispatcher dispatcher;
    public final MoveTask action;

    public DispatchRunTask(UIEventDispatcher dispatcher, MoveTask action) {
        this.dispatcher = dispatcher;
        this.action = action;
    }

    @Override
    public final void run() {
        Runnable completion = new Runnable() {
            @Override
            public final void run() {
                UIEventDispatcher dispatcher = DispatchRunTask.this.dispatcher;
                MoveTask current = dispatcher.current;
                MoveTask action = DispatchRunTask.this.action;
                if (current != action) {
                    Logger.report(new IllegalStateException("UIEventDispatcher: completed but not current." + action));
                } else {
                    dispatcher.current = null;
                    // A startTime of 0 means checkTimeout already logged this action as overdue,
                    // so its completion is reported as a late one.
                    if (dispatcher.startTime == 0) {
                        Logger.report(new IllegalStateException("UIEventDispatcher: completed and current timeout reported." + action));
                    }
                    ArrayList<MoveTask> queue = dispatcher.queue;
                    if (!queue.isEmpty()) {
                        MoveTask task = queue.remove(0);
                        if (task == null) {
                            throw new NullPointerException("action");
                        }
                        // The queued action starts through a posted DispatchStartTask, which
                        // checks current again and re-queues it at the end if another action
                        // started first.
                        AppContext.post(new DispatchStartTask(dispatcher, task));
                    }
                }
            }
        };
        AppContext.post(completion);
    }

}
