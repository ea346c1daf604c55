/*
 * Panel adapter for the channel feed that defers preloading whenever the owning fragment's channel
 * host reports its channel visible, and allows it otherwise.
 */
package app.ui;

import java.util.List;

import app.fragment.ManagedFragment;
import app.header.BaseListController;
import app.panel.PanelAdapter;

public final class ExclusivePanelFilter extends PanelAdapter {
    public final ChannelFeedFragment owner;

    public ExclusivePanelFilter(ChannelFeedFragment channelFeedFragment, ManagedFragment fragment, List list, BaseListController.HostBridge hostBridge) {
        super(fragment, list, hostBridge, null);
        this.owner = channelFeedFragment;
    }

    @Override
    public final boolean shouldDeferPreload() {
        // Visibility is checked on every call, so the answer follows the channel's current state.
        if (this.owner.channelHost.isChannelVisible()) {
            return true;
        }
        return false;
    }
}
