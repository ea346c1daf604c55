/*
 * Opens the favorites list by building a ListHost fragment; the optional initial tab reaches it
 * through the arguments bundle.
 */
package app.action;

import android.os.Bundle;

import app.fragment.ManagedFragment;
import app.ui.ListHost;
import app.ui.FavoriteFeedFragment;

public final class FavoriteMoveAction extends FragmentAction {
    public final FavoriteFeedFragment.FeedKind initialTab;

    public FavoriteMoveAction(ManagedFragment fragment, FavoriteFeedFragment.FeedKind initialTab) {
        super(fragment);
        this.initialTab = initialTab;
    }

    @Override
    public ManagedFragment createFragment() {
        ListHost f = new ListHost();
        Bundle args = new Bundle();
        // With no initial tab the bundle stays empty, so the fragment still gets a non-null
        // bundle, just without this key.
        if (initialTab != null) {
            args.putSerializable("initial_tab", initialTab);
        }
        f.setArguments(args);
        return f;
    }

    @Override
    public String toString() {
        return "FavoriteMoveAction{" +
                initialTab + "}";
    }
}
