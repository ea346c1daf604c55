/*
 * Timeout that completes a FragmentAction only while it is still the action's stored timeoutTask,
 * clearing that field first.
 */
package app.action;

public final class TimeoutRunnable implements Runnable {
    public final FragmentAction action;

    public TimeoutRunnable(FragmentAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        if (action.timeoutTask == this) {
            action.timeoutTask = null;
            action.setResult(null);
        }
    }
}
