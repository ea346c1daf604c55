/*
 * Recycler host for ClipFragment. It reports an offset summed from three SessionManager counters.
 * Stopping all items also reloads the clip list with RELOAD_KEEP_STATE.
 */
package app.ui;

import app.fragment.ManagedFragment;
import app.header.RecyclerHost;
import jp.zallelix.app.data.SessionManager;
import jp.zallelix.app.view.AntennaRecyclerView;

public final class ClipPagingHelper extends RecyclerHost
{
    public final ClipFragment fragment;

    public ClipPagingHelper(ClipFragment fragment, ManagedFragment host, AntennaRecyclerView view)
    {
        super(fragment, view);
        this.fragment = fragment;
    }

    @Override
    public long computeOffset()
    {
        fragment.getContext();
        final SessionManager s = SessionManager.instance;

        // A change to the popup version, URI version or request counter changes the sum; for
        // example 1 + 3 + 12 = 16.
        return s.getPopupVersion() + s.getUriVersion() + s.getRequestCounter();
    }

    @Override
    public void stopAllItems()
    {
        super.stopAllItems();
        // Runs after the base stop, so the reload starts with the items already stopped.
        fragment.loadClips(LoadType.RELOAD_KEEP_STATE);
    }
}
