/*
 * Shows one favorite tab inside a ListHost parent screen. onCreateView picks the FeedKind from the
 * action in its arguments and builds a PanelAdapter from panels the parent cached under that tab
 * key; it loads from the network only when that cache gives no panels. onPause writes the panels
 * back into the parent's pageLists, so that map carries the list across view recreations. Unfollow
 * results and load results both end by refreshing the empty view.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.FavoriteFeedBinding;
import app.channel.ui.NodeActionBinder;
import app.fragment.HostFragmentProvider;
import app.fragment.ManagedFragment;
import app.fragment.NetworkCallback;
import app.fragment.NodeListFragment;
import app.header.HeaderController;
import app.net.ApiClient;
import app.net.ParamEntry;
import app.panel.PanelAdapter;
import app.view.EnumLookup;
import jp.zallelix.app.R;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodeComponent;
import jp.zallelix.app.data.NodePanel;
import jp.zallelix.app.net.data.ApiCommon;
import jp.zallelix.app.view.AntennaRecyclerView;
import jp.zallelix.app.view.AppLinearLayoutManager;

public class FavoriteFeedFragment extends NodeListFragment
        implements NodeActionBinder.FollowStateListener, HostFragmentProvider {
	/**
	 * Arguments key for the serialized NodeAction that selects this feed; onCreateView requires
	 * it.
	 */
	public static final String ACTION_KEY = FavoriteFeedFragment.class.getSimpleName() + "_Key_Action";

	/**
	 * Available feeds with their empty layouts and keys.
	 */
	public enum FeedKind {
		/**
		 * Each constant carries its empty-list layout, the tag that LOOKUP matches against the
		 * action field, and the key used as the page URI fragment.
		 */
		ALBUM(R.layout.layout_favorite_empty_album, "my_follow_album", "album"),
		BRAND(R.layout.layout_favorite_empty_media, "my_follow_brand", "brand"),
		KEYWORD(R.layout.layout_favorite_empty_keyword, "my_follow_keyword", "keyword");

		FeedKind(int layout, String tag, String key) {
			this.tag = tag;
			this.key = key;
			this.emptyLayoutRes = layout;
		}

		public final String tag, key;
		public final int emptyLayoutRes;
		public static final EnumLookup LOOKUP = new EnumLookup(values()) {
			@Override
			public final String keyOf(Enum arg0) {
				return ((FeedKind) arg0).tag;
			}
		};
		/**
		 * Second lookup that keys constants by their short key, e.g. "album" for ALBUM.
		 */
		public static final FeedKindKeyLookup KEY_LOOKUP = new FeedKindKeyLookup(values());
	}

	public ListHost parentScreen = null;
	public FeedKind feedKind;
	public NodeAction action = null;
	public String tabKey = "";
	public int emptyLayoutRes = 0;
	public FavoriteFeedBinding binding;
	/**
	 * Memoised page URI; once set it survives onDestroyView clearing parentScreen.
	 */
	public String cachedUri;

	@SuppressWarnings("hiding")
	public boolean resumed;

	@Override
	public final String getPageUri() {
		// Built once as the parent baseUri plus "#" and the feed key, e.g. base B with BRAND gives
		// "B#brand". With no parent or a null baseUri nothing is cached, so a later call tries
		// again.
		if (cachedUri == null) {
			if (parentScreen == null)
				return null;
			cachedUri = parentScreen.baseUri;
			if (cachedUri != null && feedKind != null)
				cachedUri += "#" + feedKind.key;
		}
		return cachedUri;
	}

	@Override
	public final boolean isFollowing() {
		// Following is reported while the parent header is editing; parentScreen must be set,
		// which holds between onCreateView and onDestroyView.
		HeaderController.EditMode mode = parentScreen.editMode;
		return (mode != null) && mode.editing;
	}

	@Override
	@NonNull
	public final NetworkCallback<ApiCommon> createRequest(@NonNull final LoadType type) {
		// construct callback
		NetworkCallback<ApiCommon> callback = new NetworkCallback<ApiCommon>(this) {
			@Override
			public final void onResult(boolean done, boolean stale) {
				if (stale)
					return;
				FavoriteFeedFragment fragment = FavoriteFeedFragment.this;
				// process response
				if (done) {
					// Only a completed request loads data, but the empty check below also runs
					// after a failure, so an empty list still shows its empty layout.
					fragment.loadData(responseBody, type);
				}
				// show empty view when no panels are loaded
				FavoriteFeedBinding binding = fragment.binding;
				// The binding is null after onDestroyView, so a late response skips the view
				// update.
				if (binding != null && fragment.adapter != null) {
					boolean empty = (fragment.adapter.getPanelCount() == 0);
					binding.recyclerView.setEmptyViewVisibility(empty);
				}
			}
		};
		callback.setErrorCode(R.string.label_dialog_get_data_api_error);
		callback.showOverlay(type.toRequestMode());
		return callback;
	}

	/**
	 * Resolves the action URI to a page entry and issues a GET for this load type; an unknown URI
	 * shows an error message and sends nothing.
	 */
	public final void loadPage(NodeAction action, LoadType type) {
		// get action
		ParamEntry page = ManagedFragment.getPageByName(action.uri);
		if (page != null) {
			ApiClient.create(getActivity()).get2(createRequest(type), page);
		} else {
			showErrorMessage("URI取得失敗");
		}
	}

	@Override
	public final ManagedFragment getHostFragment() {
		return parentScreen;
	}

	@Override
	public final void onResult(NodeComponent node, boolean unfollowed) {
		// remove panels of the unfollowed item
		if (unfollowed) {
			// Exactly one panel is expected to carry the unfollowed node's unfollow action. Zero
			// or several removals trigger a reload that keeps list state.
			NodeAction action = node.getAction("unfollow_button", null, null);
			if (adapter.removePanelsWithAction(action) != 1) {
				// perform reload if incorrect amount of panels were found
				loadPage(this.action, LoadType.RELOAD_KEEP_STATE);
			}
		}

		// check there is real data loaded
		FavoriteFeedBinding binding = this.binding;
		if (binding != null && adapter != null) {
			boolean empty = (adapter.getPanelCount() == 0);
			binding.recyclerView.setEmptyViewVisibility(empty);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// fetch feed kind
		Bundle args = getArguments();
		// Arguments and the serialized action must both be present, or this throws.
		action = (NodeAction) args.getSerializable(ACTION_KEY);
		String key = tabKey = action.field;
		// An unknown field leaves feedKind null and emptyLayoutRes 0, and getPageUri then omits
		// the fragment.
		feedKind = (FeedKind) FeedKind.LOOKUP.find(key);
		emptyLayoutRes = (feedKind != null) ? feedKind.emptyLayoutRes : 0;

		// reference my enclosure
		this.parentScreen = (ListHost) getParentFragment();

		// create and configure views
		final FavoriteFeedBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_favorite_feed,
				container, false);
		this.binding = binding;
		final ViewStub stub = binding.emptyStub.getViewStub();
		stub.setLayoutResource(emptyLayoutRes);

		// setup list
		AntennaRecyclerView recyclerView = binding.recyclerView;
		recyclerView.setEmptyView(stub);
		LinearLayoutManager manager = new AppLinearLayoutManager(getContext());
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);

		// prepare adapter
		List<NodePanel> panels = null;
		if (parentScreen != null) {
			// Restores panels the parent saved in onPause under this tab key; this is null when
			// the tab has nothing cached.
			panels = (List<NodePanel>) parentScreen.pageLists.get(tabKey);
		}
		if (panels != null) {
			nodeAction = NodePanel.getAppendAction(panels);
		}

		// prepare using base adapter, then import cached nodes
		FavoriteLoader favoriteLoader = new FavoriteLoader(this, this, binding.recyclerView);
		favoriteLoader.setLabel(getPageUri());
		favoriteLoader.initDelegate();
		// The loader becomes the list host, and its bridge feeds the adapter created next.
		listHost = favoriteLoader;

		// setup adapter
		adapter = new PanelAdapter(this, panels, favoriteLoader.bridge, null);
		adapter.createPreloader(getLoader());
		recyclerView.setAdapter(adapter);
		getLoader().attach();

		// set up progress overlay
		setOverlayLayoutDefault(binding.progressLayout);

		View view = binding.getRoot();
		// A restored, non-empty list skips the network and only hides the overlay.
		if (adapter.getPanelCount() == 0) {
			loadPage(action, LoadType.INITIAL);
		} else {
			hideOverlay();
		}

		return view;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		binding = null;
		parentScreen = null;
		action = null;
		tabKey = null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onPause() {
		super.onPause();
		// save panels in parent
		if (parentScreen != null) {
			// Stores a copy of the adapter's panels, so later adapter changes leave the saved list
			// unchanged. With no panels the entry is removed, so the next onCreateView loads
			// fresh.
			String key = tabKey;
			List<NodePanel> panels = (adapter != null) ? adapter.getPanels() : null;
			HashMap map = parentScreen.pageLists;
			if (panels == null) {
				map.remove(key);
			} else {
				map.put(key, new ArrayList<NodePanel>(panels));
			}
		}
	}

	@Override
	public final boolean isReady() {
		// Also needs the resumed flag, which the host sets on the feed of the selected tab.
		return super.isReady() && resumed;
	}
}
