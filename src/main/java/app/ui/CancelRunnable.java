package app.ui;

import app.task.Cancellable;

/**
 * Cancels its target when run, for example as the end action of a fade-out animation.
 */
public final class CancelRunnable implements Runnable {
    public final Cancellable target;

    public CancelRunnable(Cancellable target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.cancel();
    }
}
