/*
 * Declares how work is stopped. Implementers that can interrupt running work override cancelNow;
 * the others inherit plain cancel.
 */
package app.task;

/**
 * Work that can be stopped before it finishes.
 */
public interface Cancellable {
    void cancel();

    /** Stops at once, without waiting for work already under way; by default the same as cancel. */
    default void cancelNow() {
        cancel();
    }
}
