package app.ui;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.zallelix.app.R;
import jp.zallelix.app.data.NodePage;
import jp.zallelix.app.net.data.ApiCommon;
import app.databinding.PagerBinding;
import app.fragment.ManagedFragment;
import app.fragment.NetworkCallback;
import app.panel.StatePagerAdapter;

/**
 * Builds the search tabs from the response's searches map once results arrive.
 */
public class SearchResultsCallback extends NetworkCallback<ApiCommon> {
    public final SearchFragment tabs;

    public SearchResultsCallback(SearchFragment searchFragment, ManagedFragment managedFragment) {
        super(managedFragment);
        this.tabs = searchFragment;
    }

    @Override
    public void onResult(final boolean z, boolean z2) {
        if (z2) {
            return;
        }
        // Tab rebuild is posted to the fragment rather than run inline in the network callback.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SearchFragment searchFragment2 = SearchResultsCallback.this.tabs;
                searchFragment2.setBlockVisible(false);
                if (z) {
                    LinkedHashMap<String, NodePage> linkedHashMap = ((ApiCommon) SearchResultsCallback.this.responseBody).searches;
                    int i = 0;
                    // An empty map keeps the old tabs and cache, yet the pager below still gets a
                    // new adapter.
                    if (!linkedHashMap.isEmpty()) {
                        searchFragment2.tabNames.clear();
                        searchFragment2.tabCache.clear();
                        // LinkedHashMap keeps response order, so tab order matches the server's
                        // order.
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
                                    // Unknown keys get 0, which SearchTabViewFactory treats as no
                                    // title.
                                    titleRes = 0;
                                    break;
                            }
                            SearchFragment.TabInfo tabInfo = new SearchFragment.TabInfo(key, titleRes, entry.getValue());
                            searchFragment2.tabNames.add(key);
                            searchFragment2.tabCache.put(tabInfo.name, tabInfo);
                        }
                    }
                    searchFragment2.binding.stubActivityPagerTab.setVisibility(0);
                    searchFragment2.binding.footerFrame.setVisibility(0);
                    searchFragment2.binding.pager.setVisibility(0);
                    searchFragment2.binding.pager.setAdapter(new StatePagerAdapter(searchFragment2.getChildFragmentManager(), searchFragment2));
                    String str = searchFragment2.initialTab;
                    if (str != null) {
                        // indexOf gives -1 for a missing initial tab, which falls to page 0 like
                        // index 0; the request is consumed once.
                        i = searchFragment2.tabNames.indexOf(str);
                        searchFragment2.initialTab = null;
                    }
                    // setCurrentItem to a nonzero page fires selection itself; page 0 would not,
                    // so it is selected by hand.
                    if (i > 0) {
                        searchFragment2.binding.pager.setCurrentItem(i);
                    } else {
                        searchFragment2.onPageSelected(0);
                    }
                    PagerBinding pagerBinding = searchFragment2.binding;
                    // Attached after the adapter and current page are set so the strip matches the
                    // pager.
                    pagerBinding.stubActivityPagerTab.setViewPager(pagerBinding.pager);
                    searchFragment2.binding.stubActivityPagerTab.setOnPageChangeListener(searchFragment2);
                    searchFragment2.binding.stubActivityPagerTab.setOnTabClickListener(searchFragment2);
                }
            }
        };
        this.tabs.post(runnable);
    }
}
