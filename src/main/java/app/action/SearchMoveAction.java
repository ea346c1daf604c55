/*
 * Opens the search screen as a fragment move, optionally choosing its first tab.
 */
package app.action;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fragment.ManagedFragment;
import app.ui.SearchFragment;

public final class SearchMoveAction extends FragmentAction {
    public final String initialTab;

    public SearchMoveAction(@NonNull ManagedFragment fragment, @Nullable String initialTab) {
        super(fragment);
        this.initialTab = initialTab;
    }

    @Override
    public ManagedFragment createFragment() {
        SearchFragment searchFragment = new SearchFragment();
        Bundle bundle = new Bundle();
        // A null tab leaves the key out, but an empty Bundle is still set as the arguments.
        if(initialTab != null)
            bundle.putString("initial_tab", initialTab);
        searchFragment.setArguments(bundle);
        return searchFragment;
    }

    @Override
    public String toString() {
        // Prints null when no initial tab was given.
        return "SearchMoveAction{" +
                initialTab +
                "}";
    }
}
