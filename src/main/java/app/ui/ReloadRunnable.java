/*
 * Runnable that makes the data callback's owner reload when it runs.
 */
package app.ui;

public final class ReloadRunnable implements Runnable {
    public final DataCallback owner;

    public ReloadRunnable(DataCallback dataCallback) {
        this.owner = dataCallback;
    }

    @Override
    public final void run() {
        this.owner.owner.reload();
    }
}
