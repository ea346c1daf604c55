package app.view;

/**
 * Delivers the result of an asynchronous FileCache load on the main thread.
 */
public final class AsyncLoad implements Runnable {
    public final FileCache.LoadTask task;

    public AsyncLoad(FileCache.LoadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.deliver();
    }
}
