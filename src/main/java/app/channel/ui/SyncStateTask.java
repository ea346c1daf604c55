package app.channel.ui;

import jp.zallelix.app.data.SessionManager;

public final class SyncStateTask implements Runnable {
    public final SearchBarHolder owner;
    public final boolean sync;

    public SyncStateTask(SearchBarHolder owner, boolean sync) {
        this.owner = owner;
        this.sync = sync;
    }

    @Override
    public void run() {
        // Nothing is synced while no node is bound.
        if (null != owner.node) {
            owner.fragment.getContext();
            SessionManager.instance.onUriChanged(owner.node.uri, sync);
        }
    }
}
