package app.header;

import app.databinding.MediaHeaderBinding;
import app.view.ViewUtils;

public final class FadeInTitleRunnable implements Runnable {
    public final HeaderChannelTabs owner;

    public FadeInTitleRunnable(HeaderChannelTabs owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MediaHeaderBinding mediaHeaderBinding = this.owner.getTabBinding();
        ViewUtils.setVisibilityIfChanged(mediaHeaderBinding.headerTitleSubText, 4);
        ViewUtils.setVisibilityIfChanged(mediaHeaderBinding.headerAvatar, 0);
        HeaderChannelTabs.animateScale(mediaHeaderBinding.headerAvatar, 0f, 1f, null);
    }
}
