package app.view;

/**
 * A single-shot delayed task on the main thread: scheduling again replaces the pending run.
 */
public interface PlayerCallback {

    /**
     * Runs task after delayMs. When a run is already pending and due within slackMs of the new
     * time, it is kept and false is returned.
     */
    boolean schedule(Runnable task, int delayMs, int slackMs);

    void schedule(int delayMs, Runnable task);

    boolean isRunning();

    void cancel();
}
