/*
 * Fragment pager over the host ListHost's actionList: page i is a new FavoriteFeedFragment
 * carrying actionList[i] as a serializable argument, with its resumed flag set when i is the
 * pager's current item. Under FragmentPagerAdapter's rules a made page stays in the
 * FragmentManager, so getItem runs only for pages not made before.
 */
package app.panel;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.ListHost;
import app.ui.FavoriteFeedFragment;

import jp.zallelix.app.data.NodeAction;

public final class ActionPagerAdapter extends FragmentPagerAdapter {
    public ListHost host = null;

    public ActionPagerAdapter(FragmentManager mng, ListHost fragment) {
        super(mng);
        this.host = fragment;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final int getCount() {
        ListHost actionListScreen = this.host;
        // No pages when the host's list fails this check; otherwise one page per action.
        if (com.bumptech.glide.i_2.l(actionListScreen.actionList)) {
            return 0;
        }
        return actionListScreen.actionList.size();
    }

    @Override // androidx.fragment.app.FragmentPagerAdapter
    public final Fragment getItem(int i) {
        ListHost actionListScreen = this.host;
        NodeAction action = actionListScreen.actionList.get(i);
        FavoriteFeedFragment fragment = new FavoriteFeedFragment();
        Bundle args = new Bundle();
        args.putSerializable(FavoriteFeedFragment.ACTION_KEY, action);
        fragment.setArguments(args);
        // Compared with the pager's current item only at the moment the page is made; later page
        // changes are not seen here.
        boolean visible = actionListScreen.binding.pager.getCurrentItem() == i;
        // The fragment is new and so not yet resumed. Only the flag is set here; updateVisibility is
        // not reached from this call.
        if (visible != fragment.resumed) {
            fragment.resumed = visible;
            if (fragment.isResumed()) {
                fragment.updateVisibility();
            }
        }
        return fragment;
    }
}
