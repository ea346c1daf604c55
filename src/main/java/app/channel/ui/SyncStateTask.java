/*
 * Passes the search action's uri and the sync flag to SessionManager; does nothing while the owner
 * has no search action.
 */
package app.channel.ui;

import jp.zallelix.app.data.SessionManager;

public final class SyncStateTask implements Runnable {
    public final SearchBoxViewHolder owner;
    public final boolean sync;

    public SyncStateTask(SearchBoxViewHolder owner, boolean sync) {
        this.owner = owner;
        this.sync = sync;
    }

    @Override
    public void run() {
        if (null != owner.searchAction) {
            owner.fragment.getContext();
            SessionManager.instance.onUriChanged(owner.searchAction.uri, sync);
        }
    }
}
