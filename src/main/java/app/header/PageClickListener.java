/*
 * View click listener that always selects tab 0 through HeaderChannelTabs.selectTab, whichever
 * view was clicked.
 */
package app.header;

import android.view.View;

public final class PageClickListener implements View.OnClickListener {
    public final HeaderChannelTabs owner;

    public PageClickListener(HeaderChannelTabs owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        HeaderChannelTabs.selectTab(this.owner, 0);
    }
}
