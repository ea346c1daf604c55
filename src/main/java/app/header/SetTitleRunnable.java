/*
 * Swaps the header from avatar to subtitle. It sets the subtitle text to the current channel's
 * name, shows it, hides the avatar while keeping its space, and scales the subtitle in from 0 to
 * 1.
 */
package app.header;

import android.view.View;

import app.databinding.MediaHeaderBinding;
import app.view.ViewUtils;

public final class SetTitleRunnable implements Runnable {
    public final HeaderChannelTabs owner;

    public SetTitleRunnable(HeaderChannelTabs owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MediaHeaderBinding mediaHeaderBinding = this.owner.getTabBinding();
        mediaHeaderBinding.headerTitleSubText.setText(this.owner.currentChannel.name);
        ViewUtils.setVisibilityIfChanged(mediaHeaderBinding.headerTitleSubText, View.VISIBLE);
        ViewUtils.setVisibilityIfChanged(mediaHeaderBinding.headerAvatar, View.INVISIBLE);
        HeaderChannelTabs.animateScale(mediaHeaderBinding.headerTitleSubText, 0f, 1f, null);
    }
}
