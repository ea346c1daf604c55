/*
 * Hosts the search screen: a header, a tab strip and a ViewPager of SearchFeedFragment pages.
 * onCreate takes the search URI from the session's "search" action, and onCreateView requests that
 * page through SearchResultsCallback. A page is found by matching a child fragment's keyword
 * against the tab name at its position, so tabNames order and keywords must stay in step.
 * onPageSelected flags only the selected page as search-active, and the keyboard is hidden on page
 * change, on back and on leaving.
 */
package app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.i_2;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.PagerBinding;
import app.fragment.BaseFragment;
import app.fragment.LoaderProvider;
import app.fragment.ManagedFragment;
import app.fragment.NetworkCallback;
import app.header.BaseListController;
import app.header.HeaderController;
import app.net.ApiClient;
import app.net.ParamEntry;
import app.view.BehaviorTracker;
import app.view.KeyboardUtils;
import jp.zallelix.app.R;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodePage;
import jp.zallelix.app.data.NodePanel;
import jp.zallelix.app.data.SessionManager;
import jp.zallelix.app.net.data.ApiCommon;

public class SearchFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener, SmartTabLayout.OnTabClickListener, LoaderProvider {
	public static final int INITIAL_INDEX = 0;

	public final HashMap<String, TabInfo> tabCache = new HashMap<String, TabInfo>();
	/**
	 * Tab names in pager order; tabNameAt returns null for any index outside 0 to size-1.
	 */
	public final ArrayList<String> tabNames = new ArrayList<String>();

	public String searchUri;
	public PagerBinding binding;

	/**
	 * Optional tab name from the "initial_tab" argument; it stays null without arguments.
	 */
	public String initialTab;

	@Override
	public final String getPageUri() {
		return searchUri;
	}

	@Override
	public final boolean isBackHandled() {
		return true;
	}

	@Override
	public final BaseListController getLoadController() {
		// Returns the list host of the current page, or null if no fragment matches. binding must
		// be non-null here.
		SearchFeedFragment fragment = fragmentAt(binding.pager.getCurrentItem());
		return (fragment != null) ? fragment.listHost : null;
	}

	public final SearchFeedFragment fragmentAt(int position) {
		// Searches the child fragments, not the adapter. The first SearchFeedFragment whose
		// keyword equals the tab name wins, so a duplicate keyword resolves to the earliest
		// fragment in the manager's list.
		String tab = tabNameAt(position);
		if (tab == null)
			return null;

		// find fragment based on keyword
		final FragmentManager fm = getChildFragmentManager();
		List<Fragment> fl = fm.getFragments();
		if (i_2.l(fl))
			return null;
		for (Fragment f : fl) {
			if (f instanceof SearchFeedFragment) {
				SearchFeedFragment sff = (SearchFeedFragment) f;
				if (tab.equals(sff.keyword))
					return sff;
			}
		}
		return null;
	}

	public final String tabNameAt(int index) {
		if (index < 0 || index >= tabNames.size())
			return null;
		return tabNames.get(index);
	}

	// =========================================================================
	//     UI stuff
	// =========================================================================

	@Override
	public final void onLeaveScreen() {
		KeyboardUtils.hideKeyboard(getHostActivity());
		super.onLeaveScreen();
	}

	@Override
	public final void onTabClicked(int position) {
		String tab = tabNameAt(position);
		if (tab != null) {
			// Tracks the tab choice; e.g. a tab named "news" records "search_by_news".
			BehaviorTracker.getInstance().trackAppend(this, "search_by_".concat(tab), null);
		}
	}

	public final View getPagerView() {
		return (binding != null) ? binding.pager : null;
	}

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		getContext();
		NodeAction node = SessionManager.instance.getAction("search");
		searchUri = (node != null && !TextUtils.isEmpty(node.uri)) ? node.uri : "app://search";
		// searchUri is set before super.onCreate, so it is already available if the base class
		// asks for getPageUri there.
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("boxing")
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null)
			initialTab = args.getString("initial_tab");
		// Tab side margin in pixels, truncated, handed to every custom tab view.
		final int padding = (int) AppContext.metrics(getContext()).dimens.tabSideMargin;

		// inflate layout
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_search, container, false);

		// init header
		HeaderController header = new HeaderController();
		header.setLeftMode(getMode().getLeftMode());
		header.setTitle(getString(R.string.label_header_search));
		header.attach(this, binding.rootFrame, null);

		// tab layout
		binding.stubActivityPagerTab.setCustomTabView(new SearchTabViewFactory(this, padding));
		// The tab strip, footer and pager start hidden while the results request runs.
		binding.stubActivityPagerTab.setVisibility(View.GONE);
		binding.footerFrame.setVisibility(View.GONE);
		binding.pager.setVisibility(View.GONE);

		// setup overlay layout
		setOverlayLayout(binding.contentFrame, binding.stubProgress);
		setBlockView(binding.headerFrame);

		final View rootView = binding.getRoot();
		// Without a page entry for the search URI, no request is made and an error message is
		// shown.
		final ParamEntry page = getPageForPath(searchUri);
		if (page != null) {
			ApiClient api = ApiClient.create(getActivity());
			NetworkCallback<ApiCommon> callback = new SearchResultsCallback(this, this);
			callback.setErrorCode(R.string.label_dialog_get_data_api_error);
			callback.showOverlay(ManagedFragment.Purpose.TRANSITION);
			api.get2(callback, page);
		} else {
			showErrorMessage("URI取得失敗");
		}
		return rootView;
	}

	@Override
	public final void onDestroyView() {
		// Detaches the pager and listeners before dropping the binding, so the tab strip and pager
		// stop calling back into this fragment.
		if (binding != null) {
			// disable listeners
			binding.stubActivityPagerTab.setViewPager(null);
			binding.stubActivityPagerTab.setOnPageChangeListener(null);
			binding.stubActivityPagerTab.setOnTabClickListener(null);
			binding.pager.setAdapter(null);
			binding = null;
		}

		// clear stuff
		tabCache.clear();
		tabNames.clear();
		super.onDestroyView();
	}

	// =========================================================================
	//     ViewPager handling
	// =========================================================================

	public SearchFeedFragment draggingFragment;

	@Override
	public final void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			// Remembers the page under the finger when a drag starts, and forgets it once
			// scrolling returns to idle.
			draggingFragment = fragmentAt(binding.pager.getCurrentItem());
		} else if (state == ViewPager.SCROLL_STATE_IDLE && draggingFragment != null) {
			binding.pager.getCurrentItem();
			draggingFragment = null;
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		KeyboardUtils.hideKeyboard(getHostActivity());
		String tab = tabNameAt(position);
		if (tab == null)
			return;

		// update fragments
		final FragmentManager fm = getChildFragmentManager();
		List<Fragment> fl = fm.getFragments();
		if (i_2.l(fl))
			return;
		for (Fragment f : fl) {
			if (f instanceof SearchFeedFragment) {
				SearchFeedFragment sff = (SearchFeedFragment) f;

				// set state and update if changed
				boolean state = tab.equals(sff.keyword);
				// Only fragments whose flag actually changes are touched, and only resumed ones
				// refresh. E.g. moving from tab 0 to tab 1 turns off the first page's flag and
				// turns on the second's.
				if (state != sff.searchActive) {
					sff.searchActive = state;
					if (sff.isResumed())
						sff.updateVisibility();
				}
			}
		}
	}

	@Override
	public final boolean onBackPressed() {
		KeyboardUtils.hideKeyboard(getHostActivity());
		return super.onBackPressed();
	}

	/**
	 * Splits a tab page's panels: the first becomes mainPanel and the rest go to extraPanels. For
	 * example, three panels give one main and two extra. A null page leaves mainPanel null and
	 * extraPanels empty.
	 */
	public static final class TabInfo {
		public final String name;
		public final int position;
		public final NodePanel mainPanel;
		public final ArrayList<NodePanel> extraPanels = new ArrayList<NodePanel>();

		public TabInfo(String label, int pos, NodePage page) {
			name = label;
			position = pos;
			if (page != null && !i_2.l(page.panels)) {
				this.mainPanel = page.panels.get(0);
				if (page.panels.size() > 1) {
					this.extraPanels.addAll(page.panels.subList(1, page.panels.size()));
				}
			} else {
				this.mainPanel = null;
			}
		}
	}
}
