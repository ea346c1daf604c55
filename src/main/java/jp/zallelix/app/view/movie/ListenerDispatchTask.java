/*
 * Posted task that calls onAttached on one listener with the control it registered on, so the
 * answer arrives asynchronously.
 */
package jp.zallelix.app.view.movie;

public final class ListenerDispatchTask implements Runnable {
    public final MoviePlayerControl.ControlListener listener;
    public final MoviePlayerControl releaser;

    public ListenerDispatchTask(MoviePlayerControl.ControlListener listener, MoviePlayerControl releaser) {
        this.listener = listener;
        this.releaser = releaser;
    }

    @Override
    public final void run() {
        listener.onAttached(releaser);
    }
}
