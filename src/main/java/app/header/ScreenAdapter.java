package app.header;

import app.fragment.ManagedFragment;

public final class ScreenAdapter extends ManagedFragment.VisibilityListener {
    public final HeaderChannelTabs owner;

    public ScreenAdapter(HeaderChannelTabs owner) {
        this.owner = owner;
    }
}
