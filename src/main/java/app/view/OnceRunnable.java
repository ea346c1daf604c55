/*
 * Clears its action before running it, so a second call, or a call made from inside the action,
 * does nothing.
 */
package app.view;

/**
 * Runs the wrapped action the first time it is run and does nothing after, so a timeout and the
 * end of a chain can share one action.
 */
public final class OnceRunnable implements Runnable {

    public Runnable action;

    public OnceRunnable(Runnable action) {
        this.action = action;
    }

    @Override
    public final void run() {
        Runnable action = this.action;
        if (action != null) {
            this.action = null;
            action.run();
        }
    }
}
