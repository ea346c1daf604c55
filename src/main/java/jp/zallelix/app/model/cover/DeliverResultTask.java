/*
 * Passes the selection result to the listener, reading state.selectedModel when run executes
 * rather than when the task is created.
 */
package jp.zallelix.app.model.cover;

public final class DeliverResultTask implements Runnable {

    public final CoverManager.SelectState state;
    public final CoverManager.SelectionCallback listener;

    public DeliverResultTask(final CoverManager.SelectState state, final CoverManager.SelectionCallback listener) {
        this.state = state;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The value may be null if no model has been set on the state.
        final CoverPanelModel model = this.state.selectedModel;
        this.listener.onSelected(model);
    }
}
