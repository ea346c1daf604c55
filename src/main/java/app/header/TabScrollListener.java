/*
 * Serves as an AppSmartTabLayout tab scroll listener bound to the HeaderChannelTabs passed to its
 * constructor.
 */
package app.header;

import com.ogaclejapan.smarttablayout.AppSmartTabLayout;

public final class TabScrollListener implements AppSmartTabLayout.OnTabScrollListener {
    public final HeaderChannelTabs host;

    public TabScrollListener(final HeaderChannelTabs host)  {
        this.host = host;
    }
}
