/*
 * Recycler host for the channel feed that reports the cover footer panel's visibility. On start it
 * sends a panel-view event, and on stop a panel-hide event, each with the footer fragment's
 * back-key name and the panel id. The shown flag lets an event go out only when visibility
 * actually changes, so repeated starts or stops send nothing.
 */
package app.ui;

import app.fragment.ManagedFragment;
import app.header.RecyclerHost;
import jp.zallelix.app.model.cover.CoverPanelModel;
import jp.zallelix.app.view.AntennaRecyclerView;

public final class PanelViewTracker extends RecyclerHost {
    public final ChannelFeedFragment owner2;

    public PanelViewTracker(ChannelFeedFragment channelFeedFragment, ManagedFragment fragment, AntennaRecyclerView view) {
        super(channelFeedFragment, view);
        this.owner2 = channelFeedFragment;
    }

    @Override
    public final void dispatchStop() {
        super.dispatchStop();
        ChannelFeedFragment.CoverFooter footer = this.owner2.coverFooter;
        if (footer != null && footer.shown) {
            footer.shown = false;
            CoverPanelModel panel = footer.model;
            panel.footerUI.sendPanelHide(footer.fragment.getBackKeyName(), panel.panelId);
        }
    }

    @Override
    public final void dispatchStart() {
        ChannelFeedFragment.CoverFooter footer = this.owner2.coverFooter;
        if (footer != null && !footer.shown) {
            footer.shown = true;
            CoverPanelModel panel = footer.model;
            panel.footerUI.sendPanelView(footer.fragment.getBackKeyName(), panel.panelId);
        }
        super.dispatchStart();
    }
}
