/*
 * Network callback that builds the favorites tab pager on the host list fragment once the page
 * response arrives. The result handler posts its work to the host. Inside that runnable it checks
 * that the host can still show UI and that the request succeeded before it reads responseBody. It
 * turns known action fields into tab titles and stores the action list. It then attaches the pager
 * adapter and tab strip and picks the first page from host.pendingTab.
 */
package app.ui;

import android.view.View;

import jp.zallelix.app.R;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.net.data.ApiCommon;

import app.fragment.ManagedFragment;
import app.fragment.NetworkCallback;
import app.panel.ActionPagerAdapter;

public final class FavoriteTabsLoader extends NetworkCallback<ApiCommon>
{
    public final ListHost host;

    public FavoriteTabsLoader(ListHost host, ManagedFragment fragment)
    {
        super(fragment);
        this.host = host;
    }

    @Override
    public final void onResult(final boolean success, boolean cancelled)
    {
        if (cancelled)
            return;
        // The host checks run inside the posted runnable, so they see the host's state when the
        // runnable runs, not when it was posted.
        host.post(new Runnable() {
            @Override
            public void run() {
                if (!host.canShowDialog(false))
                    return;
                if (!success)
                    return;
                ApiCommon body = responseBody;

                if (!com.bumptech.glide.i_2.l(body.page.actions)) {
                    // 表示するタブのタイトルを登録
                    for (NodeAction action : body.page.actions) {
                        // Fields other than these three add no title, but they are still kept in
                        // actionList below.
                        switch (action.field) {
                            case "my_follow_keyword":
                                host.tabTitles.add(R.string.label_favorite_tab_keyword);
                                break;
                            case "my_follow_album":
                                host.tabTitles.add(R.string.label_favorite_tab_album);
                                break;
                            case "my_follow_brand":
                                host.tabTitles.add(R.string.label_favorite_tab_media);
                                break;
                            default:
                                break;
                        }
                    }
                    host.actionList = body.page.actions;
                }
                host.binding.tabLayout.setVisibility(View.VISIBLE);
                host.binding.pager.setVisibility(View.VISIBLE);
                ActionPagerAdapter imageAdapter = new ActionPagerAdapter(host.getChildFragmentManager(), host);
                host.binding.pager.setAdapter(imageAdapter);
                // Example: a pendingTab key of "my_follow_brand" that matches the action at index
                // 2 gives selection 2, and the pager moves there. A match at index 0, or no match,
                // keeps 0, and onPageSelected(0) is called directly so the first page's selection
                // handling still runs.
                int selection = 0;
                if (host.pendingTab != null) {
                    for (int i = 0, l = host.actionList.size(); i < l; ++i) {
                        NodeAction action = host.actionList.get(i);
                        if (host.pendingTab.key.equals(action.field)) {
                            selection = i;
                            break;
                        }
                    }
                    // pendingTab is used only once, so a later load does not jump to it again.
                    host.pendingTab = null;
                }
                if (selection > 0) {
                    host.binding.pager.setCurrentItem(selection);
                } else {
                    host.onPageSelected(0);
                }
                host.binding.tabLayout.setViewPager(host.binding.pager);
                host.binding.tabLayout.setOnPageChangeListener(host);
                host.binding.tabLayout.setOnTabClickListener(host);
            }
        });
    }
}
