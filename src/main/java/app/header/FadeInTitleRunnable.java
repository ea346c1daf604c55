/*
 * Swaps the header from subtitle to avatar. The subtitle becomes INVISIBLE but keeps its layout
 * space, and the avatar is shown and scaled from 0 to 1 with no end callback.
 */
package app.header;

import android.view.View;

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
        ViewUtils.setVisibilityIfChanged(mediaHeaderBinding.headerTitleSubText, View.INVISIBLE);
        ViewUtils.setVisibilityIfChanged(mediaHeaderBinding.headerAvatar, View.VISIBLE);
        HeaderChannelTabs.animateScale(mediaHeaderBinding.headerAvatar, 0f, 1f, null);
    }
}
