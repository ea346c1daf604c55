/*
 * Callback that takes no arguments and returns no result.
 */
package app.function;

public interface VoidCallback {
    void call();
}
