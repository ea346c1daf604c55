/*
 * The contract for the single-slot timer that PlayerTask implements. The two-argument schedule
 * passes a slack of 0, so it keeps an old task only when that task is due at exactly the same
 * time.
 */
package app.view;

/**
 * A single-shot timer: holds at most one scheduled task, which a new schedule replaces.
 */
public interface PlayerCallback {
    /**
     * Runs task after delayMs in place of any scheduled one. When a task is already due within
     * slack ms of the new time, it is kept and false is returned.
     */
    boolean schedule(Runnable task, int delayMs, int slack);

    boolean isRunning();

    void cancel();

    default void schedule(int delayMs, Runnable task) {
        schedule(task, delayMs, 0);
    }
}
