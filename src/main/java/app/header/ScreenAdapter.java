package app.header;

import app.fragment.ManagedFragment;

public final class ScreenAdapter extends ManagedFragment.VisibilityListener {
    public final HeaderChannelTabs owner;

    public ScreenAdapter(HeaderChannelTabs owner) {
        this.owner = owner;
    }

    /** Coming back into view refreshes the header badges (each refresh runs once at a time). */
    public final void onVisibilityChanged() {
        if (visible) {
            owner.initNewsBadge();
            owner.initMagazineBadge();
        }
    }
}
