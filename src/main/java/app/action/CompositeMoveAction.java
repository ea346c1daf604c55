/*
 * Runs a list of MoveTasks one after another and completes once the list is used up. runFrom
 * executes the task at an index and moves on to the next index from inside that task's completion
 * callback, so each task starts only after the one before it has finished.
 */
package app.action;

import java.util.List;

import app.log.Logger;
import app.action.StatefulMoveTask.CancelledState;

public final class CompositeMoveAction extends StatefulMoveTask {
    public final List<MoveTask> actions;
    public final boolean continueOnError;

    public CompositeMoveAction(List<MoveTask> actions) {
        this.actions = actions;
        this.continueOnError = true;
    }

    @Override
    public void start() {
        runFrom(0);
    }

    public void runFrom(final int index) {
        final List<MoveTask> actions = this.actions;
        // Past the end, including an empty list, the composite succeeds with a null result.
        if (index >= actions.size()) {
            setResult(null);
            return;
        }
        final MoveTask action = actions.get(index);
        // Null entries are skipped without running anything.
        if (action == null) {
            runFrom(index + 1);
            return;
        }
        action.execute(new Runnable() {
            @Override
            public void run() {
                // status ordinal: 2 continues with the next action, 4 is the failure path
                switch (com.bumptech.glide.g_2.c(action.getStatus())) {
                    // Any other status ends the whole chain as cancelled; completion is reported
                    // only if that state change took effect.
                    default:
                        if (transition(CancelledState.INSTANCE)) {
                            notifyCompletion();
                        }
                        break;
                    case 2:
                        runFrom(index + 1);
                        break;
                    case 4:
                        //noinspection ThrowableResultOfMethodCallIgnored
                        action.getException();
                        Logger.logFailure();
                        if (continueOnError) {
                            runFrom(index + 1);
                        } else {
                            setException(action.getException());
                        }
                        break;
                }
            }
        });
    }

    @Override
    public String toString() {
        return "CompositeModelAction[" + actions + "]";
    }
}
