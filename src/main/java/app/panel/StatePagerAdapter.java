/*
 * Search tab pager: one new SearchFeedFragment per host tab name, with the name under
 * TAB_KEY_FIELD. As a FragmentStatePagerAdapter, it destroys pages left behind and saves their
 * state.
 */
package app.panel;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ui.SearchFeedFragment;
import app.ui.SearchFragment;

public final class StatePagerAdapter extends FragmentStatePagerAdapter {
    public SearchFragment host = null;

    public StatePagerAdapter(FragmentManager mng, SearchFragment fragment) {
        super(mng);
        this.host = fragment;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final int getItemPosition(Object object) {
        // Every data change recreates all pages.
        return POSITION_NONE;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final int getCount() {
        // Page count follows the host's tabNames list.
        return this.host.tabNames.size();
    }

    @Override // androidx.fragment.app.FragmentStatePagerAdapter
    public final Fragment getItem(int i) {
        SearchFragment searchFragment = this.host;
        String keyword = searchFragment.tabNameAt(i);
        String tabField = SearchFeedFragment.TAB_KEY_FIELD;
        Bundle args = new Bundle();
        args.putString(SearchFeedFragment.TAB_KEY_FIELD, keyword);
        SearchFeedFragment f = new SearchFeedFragment();
        f.setArguments(args);
        // A page is marked active when it is the pager's current item; being new it is not
        // resumed, so updateVisibility is skipped and only the flag changes.
        boolean active = searchFragment.binding.pager.getCurrentItem() == i;
        if (active != f.searchActive) {
            f.searchActive = active;
            if (f.isResumed()) {
                f.updateVisibility();
            }
        }
        return f;
    }
}
