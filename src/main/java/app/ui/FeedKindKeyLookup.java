/*
 * Finds FeedKind constants by their short key, such as "album", instead of their tag.
 */
package app.ui;

import app.view.EnumLookup;

public final class FeedKindKeyLookup extends EnumLookup {
	public FeedKindKeyLookup(FavoriteFeedFragment.FeedKind[] keys) {
		super(keys);
	}

	@Override
	public final String keyOf(Enum arg0) {
		return ((FavoriteFeedFragment.FeedKind) arg0).key;
	}
}
