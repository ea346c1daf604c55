package jp.zallelix.app.model.cover;

import ui.CoverPanelCallback;

public final class DeliverResultTask implements Runnable {

    public final CoverManager.SelectState state;
    public final CoverManager.CoverPanelListener listener;

    public DeliverResultTask(final CoverManager.SelectState state, final CoverPanelCallback listener) {
        this.state = state;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Reads selectedModel at run time, not when the task is built; it may be null.
        final CoverPanelModel model = this.state.selectedModel;
        this.listener.onSelected(model);
    }
}
