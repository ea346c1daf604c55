/*
 * Runnable that clears the host's ready flag and then runs a BackMoveAction for that host, passing
 * the wrapped action to it.
 */
package app.ui;

import app.action.BackMoveAction;

public final class LoadAndRunTask implements Runnable {

    public final ActionHost loader;

    public final Runnable action;

    public LoadAndRunTask(ActionHost loader, Runnable action) {
        this.loader = loader;
        this.action = action;
    }

    @Override
    public void run() {
        loader.ready = false;
        new BackMoveAction(loader).execute(action);
    }
}
