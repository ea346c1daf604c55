/*
 * A contract for a Runnable that also has a cancel state and timeout and clear hooks; callers
 * decide which of run, onTimeout or clear fires.
 */
package app.ui2;

/**
 * An action that waits until the fragment manager can run its pending transactions: it runs once
 * they are done, onTimeout when the wait gives up, and clear when it was canceled before running.
 */
public interface PendingAction extends Runnable {
    boolean isCanceled();

    void clear();

    void onTimeout();
}
