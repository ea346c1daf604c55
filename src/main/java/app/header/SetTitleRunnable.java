package app.header;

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
        ViewUtils.setVisibilityIfChanged(mediaHeaderBinding.headerTitleSubText, 0);
        ViewUtils.setVisibilityIfChanged(mediaHeaderBinding.headerAvatar, 4);
        HeaderChannelTabs.animateScale(mediaHeaderBinding.headerTitleSubText, 0f, 1f, null);
    }
}
