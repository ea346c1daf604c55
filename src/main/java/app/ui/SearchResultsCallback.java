/*
 * Applies a search response to a SearchFragment. Unless the request was cancelled, it posts work
 * through the fragment that hides the block view and, on success, rebuilds the tabs from the
 * response's searches map and sets up the pager and its tab strip. The tab names and TabInfo
 * entries go into tabNames and tabCache, which SearchTabViewFactory and SearchFeedFragment later
 * read by index and by name.
 */
package app.ui;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.zallelix.app.R;
import jp.zallelix.app.data.NodePage;
import jp.zallelix.app.net.data.ApiCommon;
import app.databinding.PagerBinding;
import app.fragment.ManagedFragment;
import app.fragment.NetworkCallback;
import app.panel.StatePagerAdapter;

public class SearchResultsCallback extends NetworkCallback<ApiCommon> {
    public final SearchFragment tabs;

    public SearchResultsCallback(SearchFragment searchFragment, ManagedFragment managedFragment) {
        super(managedFragment);
        this.tabs = searchFragment;
    }

    @Override
    public void onResult(final boolean success, boolean cancelled) {
        if (cancelled) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SearchFragment searchFragment = SearchResultsCallback.this.tabs;
                // The block view is hidden on failure too; only the tab rebuild depends on
                // success.
                searchFragment.setBlockVisible(false);
                if (success) {
                    LinkedHashMap<String, NodePage> linkedHashMap = ((ApiCommon) SearchResultsCallback.this.responseBody).searches;
                    int i = 0;
                    // An empty searches map keeps the previous tabNames and tabCache, yet the
                    // pager still gets a new adapter over them.
                    if (!linkedHashMap.isEmpty()) {
                        searchFragment.tabNames.clear();
                        searchFragment.tabCache.clear();
                        // LinkedHashMap iteration keeps the response's order, so the tabs appear
                        // in the order the keys were received.
                        for (Map.Entry<String, NodePage> entry : linkedHashMap.entrySet()) {
                            String key = entry.getKey();
                            int titleRes;
                            switch (entry.getKey()) {
                                case "keyword":
                                    titleRes = R.string.label_search_tab_article;
                                    break;
                                case "album":
                                    titleRes = R.string.label_search_tab_album;
                                    break;
                                case "brand":
                                    titleRes = R.string.label_search_tab_media;
                                    break;
                                default:
                                    // Any other key still becomes a tab, with title resource 0.
                                    titleRes = 0;
                                    break;
                            }
                            SearchFragment.TabInfo tabInfo = new SearchFragment.TabInfo(key, titleRes, entry.getValue());
                            searchFragment.tabNames.add(key);
                            searchFragment.tabCache.put(tabInfo.name, tabInfo);
                        }
                    }
                    searchFragment.binding.stubActivityPagerTab.setVisibility(View.VISIBLE);
                    searchFragment.binding.footerFrame.setVisibility(View.VISIBLE);
                    searchFragment.binding.pager.setVisibility(View.VISIBLE);
                    searchFragment.binding.pager.setAdapter(new StatePagerAdapter(searchFragment.getChildFragmentManager(), searchFragment));
                    // initialTab is applied once and then cleared. indexOf gives -1 for a name not
                    // in the list; for example, with tabs keyword, album and brand, an initialTab
                    // of album selects index 1.
                    String str = searchFragment.initialTab;
                    if (str != null) {
                        i = searchFragment.tabNames.indexOf(str);
                        searchFragment.initialTab = null;
                    }
                    // For 0 or -1 the pager stays on its first page and onPageSelected(0) is
                    // called directly.
                    if (i > 0) {
                        searchFragment.binding.pager.setCurrentItem(i);
                    } else {
                        searchFragment.onPageSelected(0);
                    }
                    PagerBinding pagerBinding = searchFragment.binding;
                    // The tab strip is bound after the adapter is set, so it builds its tabs from
                    // the new pages; its page-change and tab-click listeners are attached after
                    // that.
                    pagerBinding.stubActivityPagerTab.setViewPager(pagerBinding.pager);
                    searchFragment.binding.stubActivityPagerTab.setOnPageChangeListener(searchFragment);
                    searchFragment.binding.stubActivityPagerTab.setOnTabClickListener(searchFragment);
                }
            }
        };
        this.tabs.post(runnable);
    }
}
