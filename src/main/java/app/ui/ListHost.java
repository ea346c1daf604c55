package app.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.FavoriteFragmentBinding;
import app.fragment.BaseFragment;
import app.header.HeaderController;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodePanel;

/**
 * Favourites screen: a pager with one FavoriteFeedFragment per action of the page, titled by
 * tabTitles. The feeds keep their panels here across pauses, keyed by tab.
 */
public class ListHost extends BaseFragment
        implements ViewPager.OnPageChangeListener, SmartTabLayout.OnTabClickListener {
	public final ArrayList<Integer> tabTitles = new ArrayList<Integer>();
	public final HashMap<String, List<NodePanel>> pageLists = new HashMap<String, List<NodePanel>>();
	public List<NodeAction> actionList;
	public String baseUri;
	public FavoriteFragmentBinding binding;
	public HeaderController.EditMode editMode;
	public FavoriteFeedFragment.FeedKind pendingTab;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pendingTab = (FavoriteFeedFragment.FeedKind) getArguments().getSerializable("initial_tab");
	}

	@Override
	public final void onPageSelected(int position) {
		if (actionList == null || position >= actionList.size())
			return;
		String key = actionList.get(position).field;
		// Only feeds whose selection flips are changed, and only resumed ones are told.
		for (Fragment f : getChildFragmentManager().getFragments()) {
			if (f instanceof FavoriteFeedFragment) {
				FavoriteFeedFragment feed = (FavoriteFeedFragment) f;
				boolean selected = key.equals(feed.tabKey);
				if (selected != feed.resumed) {
					feed.resumed = selected;
					if (feed.isResumed())
						feed.updateVisibility();
				}
			}
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onTabClicked(int position) {
	}
}
