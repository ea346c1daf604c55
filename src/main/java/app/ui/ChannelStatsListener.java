/*
 * Lifecycle listener for a channel feed fragment. On start it calls onHidden on every card
 * listener, last to first, and records the feed's scroll fraction as the channels page completion
 * in the session. On stop it calls onShown on the listeners, zeroes the list controller's offsets
 * and recomputes the fraction.
 */
package app.ui;

import app.fragment.VisibilityAware;
import app.header.Lifecycle;
import jp.zallelix.app.data.SessionManager;
import jp.zallelix.app.model.activity.ActivityStats;

public final class ChannelStatsListener implements Lifecycle {
    public ChannelStatsListener(ChannelFeedFragment channelFeedFragment) {
        this.owner = channelFeedFragment;
    }

    public final ChannelFeedFragment owner;

    @Override
    public final void onStart() {
        int index = this.owner.cardListeners.size();
        while (--index >= 0)
            this.owner.cardListeners.get(index).onHidden();
        this.owner.getContext();
        SessionManager session = SessionManager.instance;
        // Without a list controller, the page counts as fully read (1.0).
        float fraction = this.owner.listController != null ? this.owner.listController.scrollFraction(false) : 1.0F;
        session.addPageCompletion(ActivityStats.StatsEvent.channels, fraction);
    }

    @Override
    public final void onStop() {
        for (VisibilityAware.VisibilityListener listener : this.owner.cardListeners)
            listener.onShown();
        if (this.owner.listController != null) {
            this.owner.listController.minOffset = 0;
            this.owner.listController.maxOffset = 0;
            this.owner.listController.scrollFraction(true);
        }
    }
}
