/*
 * Interface with two callbacks, onStart and onStop.
 */
package app.header;

public interface Lifecycle {
    void onStart();

    void onStop();
}
