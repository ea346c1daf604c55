package jp.zallelix.app.model.cover;

import ui.CoverPanelCallback;

public final class DeliverNullTask implements Runnable {

    public final CoverManager.CoverPanelListener listener;

    public DeliverNullTask(final CoverPanelCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Tells the listener that no panel was selected.
        this.listener.onSelected(null);
    }
}
