/*
 * Adapts RecyclerHost to a FavoriteFeedFragment. Its offset comes from the session's URI flag
 * version, and stopping all items reloads the fragment's current action while keeping list state.
 */
package app.ui;

import app.fragment.ManagedFragment;
import app.header.RecyclerHost;
import jp.zallelix.app.data.SessionManager;
import jp.zallelix.app.view.AntennaRecyclerView;

/**
 * A loader with favorite actions behaviour.
 */
public final class FavoriteLoader extends RecyclerHost {

	public final FavoriteFeedFragment fragment;

	/**
	 * Set up.
	 */
	public FavoriteLoader(FavoriteFeedFragment h, ManagedFragment f, AntennaRecyclerView r) {
		super(h, r);
		fragment = h;
	}

	@Override
	public final long computeOffset() {
		fragment.getContext();
		return SessionManager.instance.getUriFlagVersion();
	}

	@Override
	public final void stopAllItems() {
		FavoriteFeedFragment h = fragment;
		h.loadPage(h.action, LoadType.RELOAD_KEEP_STATE);
	}

}
