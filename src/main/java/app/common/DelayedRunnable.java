/*
 * Carries one tag string, set once by the constructor and never changed.
 */
package app.common;

/**
 * Work kept under a log tag; the Logger of that tag makes one when it is created.
 */
public final class DelayedRunnable {
    public final String tag;

    public DelayedRunnable(String tag) {
        this.tag = tag;
    }
}
