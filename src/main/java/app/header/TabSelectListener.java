/*
 * Serves as an AppSmartTabLayout tab select listener bound to the HeaderChannelTabs passed to its
 * constructor.
 */
package app.header;

import com.ogaclejapan.smarttablayout.AppSmartTabLayout;

public final class TabSelectListener implements AppSmartTabLayout.OnTabSelectListener {
    public final HeaderChannelTabs host;

    public TabSelectListener(final HeaderChannelTabs host) {
        this.host = host;
    }
}
