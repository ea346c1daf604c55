/*
 * Routes a click on a tab-layout tab to HeaderChannelTabs.selectTab with the clicked position.
 */
package app.header;

import com.ogaclejapan.smarttablayout.AppSmartTabLayout;

public final class PageChangeListener implements AppSmartTabLayout.OnTabClickListener {
    public final HeaderChannelTabs owner;

    public PageChangeListener(HeaderChannelTabs owner) {
        this.owner = owner;
    }

    @Override
    public final void onTabClick(int position) {
        HeaderChannelTabs.selectTab(this.owner, position);
    }
}
