/*
 * Hosts the favourites pager. onCreate reads the requested starting tab from the arguments and
 * fixes the base URI. onCreateView builds the header, keeps the tab strip and pager hidden, and
 * starts a FavoriteTabsLoader request for that page under a transition overlay. actionList maps
 * each pager position to a tab key, and onPageSelected uses it to mark as resumed only the child
 * feed whose tabKey matches. The scroll and tab-click callbacks exist for the listener interfaces
 * and do nothing.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.FavoriteFragmentBinding;
import app.fragment.BaseFragment;
import app.fragment.ManagedFragment;
import app.header.HeaderController;
import app.net.ApiClient;
import app.net.ParamEntry;
import jp.zallelix.app.R;
import jp.zallelix.app.application.AppContext;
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
		// getArguments() must be non-null here; a missing "initial_tab" entry leaves pendingTab
		// null.
		pendingTab = (FavoriteFeedFragment.FeedKind) getArguments().getSerializable("initial_tab");
		baseUri = "app://my_favorite";
	}

	/**
	 * Header, hidden tab strip and pager; the favourites page's actions (loaded by
	 * FavoriteTabsLoader) then give the tabs.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_favorite, container, false);
		HeaderController header = new HeaderController();
		header.setLeftMode(getMode().getLeftMode());
		header.setTitle(getString(R.string.label_header_favorite));
		header.attach(this, binding.touchLayout, null);
		binding.tabLayout.setCustomTabView(new TabViewFactory(this, (int) AppContext.metrics(getContext()).dimens.tabSideMargin));
		// The strip and pager start hidden, since there are no tabs to show until the page's
		// actions are known.
		binding.tabLayout.setVisibility(View.GONE);
		binding.pager.setVisibility(View.GONE);
		setOverlayLayout(binding.progressLayout, binding.progressStub);
		setBlockView(binding.contentFrame);
		// A null result means there is no request entry for baseUri. The screen then shows an
		// error instead of loading, and the pager stays hidden.
		ParamEntry page = getPageForPath(baseUri);
		if (page != null) {
			FavoriteTabsLoader callback = new FavoriteTabsLoader(this, this);
			callback.setErrorCode(R.string.label_dialog_get_data_api_error);
			// The overlay goes up before get2 starts the request, so the screen is covered for the
			// whole request.
			callback.showOverlay(ManagedFragment.Purpose.TRANSITION);
			ApiClient.create(getActivity()).get2(callback, page);
		} else {
			showErrorMessage("URI取得失敗");
		}
		return binding.getRoot();
	}

	@Override
	public final void onPageSelected(int position) {
		// Ignores a selection made before actionList is set, or a position past its end, e.g.
		// position 3 when there are two actions.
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
