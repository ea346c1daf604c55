/*
 * Scroll callbacks for a channel feed that pass drag, fling and touch-end events on to the cover
 * footer and panel helper when they exist. They reach the header tabs' page switcher only when the
 * tabs' current channel is this fragment's channel. Drag and touch-end also make the list
 * controller recompute its scroll fraction.
 */
package app.ui;

import app.header.BaseListController;
import app.header.HeaderChannelTabs;
import app.header.ScrollCallbacks;

public final class PlaybackStateListener implements ScrollCallbacks {
    public final ChannelFeedFragment owner;

    public PlaybackStateListener(ChannelFeedFragment channelFeedFragment) {
        this.owner = channelFeedFragment;
    }

    @Override
    public final void onDragState(BaseListController.ItemsState itemsState, boolean drag) {
        // Drag state goes to the cover footer only, not to the panel helper, unlike fling and
        // touch-end.
        if (this.owner.coverFooter != null)
            this.owner.coverFooter.onDragState(itemsState, drag);
        if (this.owner.channelHost.getFeedCoverAdapter() != null) {
            HeaderChannelTabs tabs = this.owner.channelHost.getFeedCoverAdapter();
            int channelId = this.owner.channelId();
            // The page switcher only records the dragging flag; tabs showing another channel are
            // left unchanged.
            if (tabs.currentChannel.id == channelId)
                tabs.getPageSwitcher().dragging = drag;
        }
        if (this.owner.listController != null) {
            // Called with false for its side effects only; the returned fraction is dropped here.
            this.owner.listController.scrollFraction(false);
        }
    }

    @Override
    public final void onFling(int direction, BaseListController.ItemsState itemsState) {
        if (this.owner.coverFooter != null)
            this.owner.coverFooter.onFling(direction, itemsState);
        if (this.owner.panelHelper != null)
            this.owner.panelHelper.onFling(direction, itemsState);
        if (this.owner.channelHost.getFeedCoverAdapter() != null) {
            HeaderChannelTabs tabs = this.owner.channelHost.getFeedCoverAdapter();
            int channelId = this.owner.channelId();
            if (tabs.currentChannel.id == channelId)
                tabs.getPageSwitcher().onFling(direction, itemsState);
        }
    }

    @Override
    public final void onTouchEnd(BaseListController.ItemsState itemsState) {
        if (this.owner.coverFooter != null)
            this.owner.coverFooter.onTouchEnd(itemsState);
        if (this.owner.panelHelper != null)
            this.owner.panelHelper.onTouchEnd(itemsState);
        if (this.owner.channelHost.getFeedCoverAdapter() != null) {
            HeaderChannelTabs tabs = this.owner.channelHost.getFeedCoverAdapter();
            int channelId = this.owner.channelId();
            if (tabs.currentChannel.id == channelId)
                tabs.getPageSwitcher().onTouchEnd(itemsState);
        }
        if (this.owner.listController != null) {
            this.owner.listController.scrollFraction(false);
        }
    }
}
