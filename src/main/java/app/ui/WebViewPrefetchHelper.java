/*
 * Recycler host for NodeFragment that, when the list lays out with panels, collects web view URLs
 * to prefetch. It walks every panel, component and action of the page and sends each matching URL
 * to the HomeActivity as a routing event. The result is stored in the fragment's prefetchUrls.
 */
package app.ui;

import android.text.TextUtils;

import java.util.ArrayList;

import app.fragment.ManagedFragment;
import app.header.BaseListController;
import app.header.RecyclerHost;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodeComponent;
import jp.zallelix.app.data.NodePage;
import jp.zallelix.app.data.NodePanel;
import jp.zallelix.app.data.TextLinkMode;
import jp.zallelix.app.view.AntennaRecyclerView;

public final class WebViewPrefetchHelper extends RecyclerHost
{
    public final NodeFragment fragment;

    public WebViewPrefetchHelper(NodeFragment fragment, ManagedFragment host, AntennaRecyclerView view)
    {
        super((ManagedFragment & BaseListController.HostOwner) host, view);
        this.fragment = fragment;
    }

    @Override
    public void onLayoutReady()
    {
        // prefetchState is set to 2 before scanning, so later layouts skip the scan. If the
        // activity check below fails, prefetchUrls becomes null.
        if (fragment.prefetchState < 2 && fragment.page != null && fragment.page.panels != null && !fragment.page.panels.isEmpty()) {
            fragment.prefetchState = 2;
            Object prefetchUrls = null;

            if (fragment.getActivity() instanceof HomeActivity && fragment.page.getWebViewPrefetch() != TextLinkMode.NONE) {
                final NodePage n1 = fragment.page;
                final HomeActivity activity = (HomeActivity) fragment.getActivity();
                final TextLinkMode filter = n1.getWebViewPrefetch();
                final ArrayList<String> urls = new ArrayList<>();

                String urlString = null;

                outer:
                for (NodePanel panel : n1.panels) {
                    for (NodeComponent component : panel.components) {
                        for (NodeAction action : component.actions) {
                            if (action.isActionMatch("webview") && !TextUtils.isEmpty(action.uri)) {
                                // With the LINK_TEXT filter, only actions whose field is link_text
                                // are taken; any other mode takes every webview action that has a
                                // URI.
                                if (filter != TextLinkMode.LINK_TEXT || "link_text".equals(action.field)) {
                                    urlString = action.openWebURLString();
                                    activity.sendRoutingEvent(urlString);
                                    urls.add(urlString);
                                } else {
                                    continue;
                                }

                                // 先読みを続けられない状態になったら終了する
                                if (activity.binding == null || (activity.customTabsLauncher != null && activity
                                    .customTabsLauncher.getPendingCallback() != null)) {
                                    break outer;
                                }
                            }
                        }
                    }
                }

                int size = urls.size();
                // prefetchUrls holds null when there are no URLs, the lone String when there is
                // one, and a String array when there are two or more; three URLs give String[3].
                prefetchUrls = size != 0 ? (size != 1 ? urls.toArray(new String[urls.size()]) : urls.get(0)) : null;
            }

            fragment.prefetchUrls = prefetchUrls;
        }
    }
}
