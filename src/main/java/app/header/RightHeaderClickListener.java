/*
 * Header right button: when the fragment can show a dialog, it selects the channel after the
 * current one, tagged header_right.
 */
package app.header;

import android.view.View;

public final class RightHeaderClickListener implements View.OnClickListener {
    public final HeaderChannelTabs owner;

    public RightHeaderClickListener(HeaderChannelTabs owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (!this.owner.getFragment().canShowDialog(false)) return;
        this.owner.selectChannel("header_right", this.owner.nextChannel(this.owner.currentChannel.id));
    }
}
