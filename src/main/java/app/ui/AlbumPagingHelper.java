/*
 * Binds FeedFragment2 to a recycler host. The offset it reports is built from three SessionManager
 * counters. Stopping all items also reloads the feed with RELOAD_KEEP_STATE.
 */
package app.ui;

import app.fragment.ManagedFragment;
import app.header.RecyclerHost;
import jp.zallelix.app.data.SessionManager;
import jp.zallelix.app.view.AntennaRecyclerView;

public final class AlbumPagingHelper extends RecyclerHost
{
    public final FeedFragment2 fragment;

    public AlbumPagingHelper(FeedFragment2 fragment, ManagedFragment host, AntennaRecyclerView view)
    {
        super(host, view);
        this.fragment = fragment;
    }

    @Override
    public long computeOffset() {
        fragment.getContext();
        final SessionManager s = SessionManager.instance;

        // Adds the popup version, URI version and request counter, so a bump to any one of them
        // changes the result; for example 2 + 7 + 40 gives 47, and one more request gives 48.
        return s.getPopupVersion() + s.getUriVersion() + s.getRequestCounter();
    }

    @Override
    public void stopAllItems()
    {
        super.stopAllItems();
        fragment.reload(LoadType.RELOAD_KEEP_STATE);
    }
}
