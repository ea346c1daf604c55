/*
 * Header left button: when the fragment can show a dialog, it selects the channel before the
 * current one, tagged header_left.
 */
package app.header;

import android.view.View;

public final class LeftHeaderClickListener implements View.OnClickListener {
    public final HeaderChannelTabs owner;

    public LeftHeaderClickListener(HeaderChannelTabs owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (!this.owner.getFragment().canShowDialog(false)) return;
        this.owner.selectChannel("header_left", this.owner.previousChannel(this.owner.currentChannel.id));
    }
}
