/*
 * When the fragment can show a dialog, a click calls showHomeTab on the owning HeaderChannelTabs;
 * otherwise the click is ignored.
 */
package app.header;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final HeaderChannelTabs owner;

    public ToggleClickListener(HeaderChannelTabs owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (!this.owner.getFragment().canShowDialog(false)) return;
        this.owner.showHomeTab();
    }
}
