/*
 * Shows one search results tab inside a SearchFragment. onCreateView reads the tab's key from the
 * arguments, builds a header panel and restores saved result panels from the parent's tabCache,
 * then wires up the results list and the suggestion list. createRequest builds the network
 * callback whose response swaps the suggestions for the results, fills the adapter and updates the
 * follow button. onPause writes the panels back to tabCache and onSaveInstanceState keeps the
 * typed text, so a recreated view returns with the same results and query.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.channel.ui.ComponentViewHolder;
import app.channel.ui.SearchBoxViewHolder;
import app.channel.ui.PanelView;
import app.databinding.SearchFeedBinding;
import app.databinding.SearchInputBindingBase;
import app.fragment.HostFragmentProvider;
import app.fragment.ManagedFragment;
import app.fragment.NetworkCallback;
import app.fragment.NodeListFragment;
import app.header.RecyclerHost;
import app.panel.KeywordAdapter;
import app.panel.PanelAdapter;
import app.view.UrlCodec;
import app.view.ViewUtils;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.NodeData;
import jp.zallelix.app.data.NodePanel;
import jp.zallelix.app.net.data.ApiCommon;
import jp.zallelix.app.view.AppLinearLayoutManager;

public class SearchFeedFragment extends NodeListFragment implements HostFragmentProvider {
    /**
     * Bundle key for the trimmed search box text, written in onSaveInstanceState and read back
     * into restoredKeyword.
     */
    public static final String STATE_KEYWORD = SearchFeedFragment.class.getSimpleName().concat("_State_Keyword");
    /**
     * Argument key holding the tab's name; onCreateView copies it into keyword, which also keys
     * the parent's tabCache.
     */
    public static final String TAB_KEY_FIELD = SearchFeedFragment.class.getSimpleName().concat("_Key_Tab_Field");
    public SearchFeedBinding binding;
    /**
     * Lazily filled by getPageUri. It stays null while the parent or its searchUri is null, so
     * those cases are worked out again on each call.
     */
    public String cachedTabKey;
    public KeywordAdapter feedPresenter;
    public SearchFragment parentTabs = null;
    /**
     * Tab name from the arguments, empty when the argument is missing. It is used both as the
     * tabCache key and after the '#' in the page URI.
     */
    public String keyword = "";
    public ComponentViewHolder feedComponent = null;
    /**
     * Search text from saved state, put back into the header's input in onCreateView when it is
     * not empty.
     */
    public String restoredKeyword = "";
    public boolean appendPending = false;
    /**
     * Set outside this class; isVisibleToUser reports false whenever it is false.
     */
    public boolean searchActive;

    /**
     * Joins the parent's searchUri and keyword with '#': a searchUri s and keyword news give
     * s#news. Once a non-null value is built it is kept, so later changes to searchUri or keyword
     * are not picked up.
     */
    @Override
    public String getPageUri() {
        if (this.cachedTabKey == null) {
            SearchFragment searchFragment = this.parentTabs;
            if (searchFragment == null) {
                return null;
            }
            String str = searchFragment.searchUri;
            this.cachedTabKey = str;
            if (str != null) {
                this.cachedTabKey = str + "#" + this.keyword;
            }
        }
        return this.cachedTabKey;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isVisibleToUser() {
        return super.isVisibleToUser() && this.searchActive;
    }

    @Override
    public ManagedFragment getHostFragment() {
        return this.parentTabs;
    }

    @Override
    @NonNull
    public NetworkCallback<ApiCommon> createRequest(@NonNull final LoadType loadType) {
        NetworkCallback<ApiCommon> callback = new NetworkCallback<ApiCommon>(this) {
            @Override
            public void onResult(boolean success, boolean cancelled) {
                // A cancelled request changes no views, so neither the list swap nor the
                // empty-view update happens.
                if (cancelled) {
                    return;
                }
                SearchFeedBinding searchFeedBinding = SearchFeedFragment.this.binding;
                if (searchFeedBinding != null) {
                    // Hides the suggestion list and shows the results list once a response
                    // arrives, successful or not.
                    ViewUtils.setVisibilityIfChanged(searchFeedBinding.suggestList, View.GONE);
                    ViewUtils.setVisibilityIfChanged(SearchFeedFragment.this.binding.recyclerSearch, View.VISIBLE);
                }
                if (success) {
                    // loadData runs before the follow state is read, and the panel count checked
                    // at the end reflects what it loaded.
                    SearchFeedFragment.this.loadData((ApiCommon) this.responseBody, loadType);
                    NodeData nodeData = ((ApiCommon) this.responseBody).data;
                    if (nodeData != null) {
                        SearchBoxViewHolder followHolder = SearchFeedFragment.this.feedComponent.linkView;
                        boolean followed = nodeData._followed;
                        // The favorite button is updated and shown only when the header's search
                        // box holder is enabled; otherwise the followed flag is not applied.
                        if (followHolder.enabled) {
                            SearchInputBindingBase searchInputs = followHolder.binding;
                            searchInputs.favoriteButton.setFollowed(followed);
                            ViewUtils.setVisibilityIfChanged(searchInputs.favoriteButton, View.VISIBLE);
                        }
                    }
                }
                // The adapter holds only the results (the header panel sits above the list), so no
                // panel means no results.
                SearchFeedFragment.this.binding.recyclerSearch.setEmptyViewVisibility(SearchFeedFragment.this.adapter.getPanelCount() == 0);
            }
        };
        callback.setErrorCode(jp.zallelix.app.R.string.label_dialog_get_data_api_error);
        callback.showOverlay(loadType.toRequestMode());
        return callback;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The tab name is read first because the tabCache lookups, getPageUri and the saved panels
        // below all key on it.
        this.keyword = getArguments().getString(TAB_KEY_FIELD, "");
        if (bundle != null) {
            // Saved text exists only after recreation; on a first creation restoredKeyword keeps
            // its empty default.
            this.restoredKeyword = bundle.getString(STATE_KEYWORD, "");
        }
        // The parent must be a SearchFragment. It is set here, before getPageUri is called for the
        // list label, since getPageUri returns null without it.
        this.parentTabs = (SearchFragment) getParentFragment();
        this.binding = (SearchFeedBinding) DataBindingUtil.inflate(layoutInflater, jp.zallelix.app.R.layout.fragment_search_feed, viewGroup, false);
        SearchFragment.TabInfo tabInfo = (SearchFragment.TabInfo) this.parentTabs.tabCache.get(this.keyword);
        NodePanel headerPanel = tabInfo != null ? tabInfo.mainPanel : null;
        // With no mainPanel for this tab, no header is built and feedComponent stays null.
        if (headerPanel != null) {
            PanelView panelView = new PanelView(getContext());
            // Laid out on the screen's width, as the tab's list (PanelAdapter) lays out its panels.
            AppContext.Metrics metrics = AppContext.metrics(getContext());
            panelView.bind(headerPanel, this, metrics.dimens.withScale(metrics.screenWidth), null, false, null, null, null);
            // The bound panel's first component is taken as the search box holder whose input and
            // favorite button this fragment drives.
            ComponentViewHolder componentViewHolder = (ComponentViewHolder) panelView.getComponents().get(0);
            this.feedComponent = componentViewHolder;
            if (!UrlCodec.isNullOrEmpty(this.restoredKeyword)) {
                componentViewHolder.linkView.binding.searchInput.setText(this.restoredKeyword);
            }
            // Added at full width with wrapped height in the keyword area.
            this.binding.keywordBaseLayout.addView(panelView, new FrameLayout.LayoutParams(-1, -2));
        }
        this.binding.suggestList.setOnItemClickListener(new SuggestItemClickListener(this));
        ViewStubProxy viewStubProxy = this.binding.emptyStub;
        // The stub's layout is set before the stub is handed to the list as its empty view,
        // because a ViewStub inflates whichever layout it holds when it is first shown.
        viewStubProxy.getViewStub().setLayoutResource(jp.zallelix.app.R.layout.layout_search_empty_keyword);
        ViewStub viewStub = viewStubProxy.getViewStub();
        this.binding.recyclerSearch.setEmptyView(viewStub);
        LinearLayoutManager appLinearLayoutManager = new AppLinearLayoutManager(getContext());
        appLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.binding.recyclerSearch.setLayoutManager(appLinearLayoutManager);
        RecyclerHost recyclerHost = new RecyclerHost(this, this.binding.recyclerSearch);
        recyclerHost.setLabel(getPageUri());
        // Restoring by the host is switched off before initDelegate runs; the panels are restored
        // from tabCache further down instead.
        recyclerHost.restoreEnabled = false;
        recyclerHost.initDelegate();
        recyclerHost.usePadding = false;
        this.listHost = recyclerHost;
        this.adapter = new PanelAdapter(this, null, recyclerHost.bridge, null);
        this.adapter.createPreloader(this.listHost);
        this.binding.recyclerSearch.setAdapter(this.adapter);
        this.binding.recyclerSearch.setOnTouchListener(new SearchTouchListener(this));
        this.listHost.attach();
        // Panels that onPause saved for this tab go straight into the adapter. An empty saved list
        // counts as none and leaves appendPending and nodeAction unchanged.
        ArrayList list = null;
        SearchFragment.TabInfo savedTab = (SearchFragment.TabInfo) this.parentTabs.tabCache.get(this.keyword);
        if (savedTab != null && savedTab.extraPanels.size() > 0) {
            list = savedTab.extraPanels;
        }
        if (list != null) {
            this.adapter.addPanels(list);
            this.appendPending = false;
            // nodeAction is taken from the restored panels so that later appends continue from
            // them.
            this.nodeAction = NodePanel.getAppendAction(list);
        }
        // The progress layout becomes the overlay target and starts hidden.
        setOverlayLayoutDefault(this.binding.progressLayout);
        hideOverlay();
        return this.binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeywordAdapter feedPresenter = this.feedPresenter;
        if (feedPresenter != null) {
            // Suggestions are cleared and the suggestion list's adapter detached before the
            // binding is dropped.
            feedPresenter.suggestions.clear();
            this.feedPresenter = null;
        }
        SearchFeedBinding searchFeedBinding = this.binding;
        if (searchFeedBinding != null) {
            searchFeedBinding.suggestList.setAdapter(null);
            // The callback built in createRequest checks binding for null before it swaps the
            // lists.
            this.binding = null;
        }
        this.feedComponent = null;
        // Clearing parentTabs makes getPageUri return null and makes onPause skip caching after the
        // view is gone.
        this.parentTabs = null;
    }

    @Override
    public void onPause() {
        // Copies the adapter's current panels into this tab's extraPanels, clearing first so
        // earlier copies are replaced rather than appended to; onCreateView restores from that
        // list. Nothing is stored when the parent is gone or tabCache has no entry for keyword.
        super.onPause();
        SearchFragment searchFragment = this.parentTabs;
        if (searchFragment != null) {
            String str = this.keyword;
            PanelAdapter panelAdapter = this.adapter;
            List list = panelAdapter != null ? panelAdapter.getPanels() : null;
            SearchFragment.TabInfo tabInfo = (SearchFragment.TabInfo) searchFragment.tabCache.get(str);
            if (tabInfo != null) {
                ArrayList panels = tabInfo.extraPanels;
                panels.clear();
                panels.addAll(list);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        ComponentViewHolder componentViewHolder = this.feedComponent;
        if (componentViewHolder != null) {
            String trim = componentViewHolder.linkView.binding.searchInput.getText().toString().trim();
            if (!UrlCodec.isNullOrEmpty(trim)) {
                bundle.putString(STATE_KEYWORD, trim);
            }
        }
    }
}
