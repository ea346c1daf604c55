package app.ui2;

import app.log.Logger;

import app.action.MoveTask;

import java.util.ArrayList;

/**
 * Runs UI actions one at a time and queues the rest.
 */
public final class UIEventDispatcher {

    /**
     * Milliseconds: an action running longer than 10 seconds is reported as overdue.
     */
    private static final long TIMEOUT = 10000;

    public static final UIEventDispatcher INSTANCE = new UIEventDispatcher();

    public final ArrayList<MoveTask> queue = new ArrayList<>();
    public MoveTask current;
    /**
     * Zero means either nothing has started or the timeout for the current action was already
     * reported.
     */
    public long startTime;

    /**
     * Returns whether an action is running; reports it once when it has run longer than the timeout.
     */
    public final boolean checkTimeout() {
        MoveTask current = this.current;
        if (current == null) {
            return false;
        }
        long curTime = System.currentTimeMillis();
        long startTime = this.startTime;
        // For example, a start at 1000 and a check at 12500 gives 11500, which is over the 10000
        // limit.
        long passed = curTime - startTime;
        // Clearing startTime makes the report fire once per action, not on every later check.
        if (passed > TIMEOUT && startTime != 0) {
            this.startTime = 0;
            Logger.report(new IllegalStateException("UIEventDispatcher: current timeout. passed=" + passed + "." + current));
        }
        // Returns true while any action runs, overdue or not, so callers drop new input until it
        // completes.
        return true;
    }

}
