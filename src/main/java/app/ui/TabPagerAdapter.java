/*
 * Pager adapter for the channel fragment's feed pages. When marked dirty it advances the host's
 * state. When a feed page is destroyed, it applies any pending scroll position the host holds for
 * that page's channel.
 */
package app.ui;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import app.panel.PagerAdapterBase2;
import jp.zallelix.app.view.AppViewPager;

public final class TabPagerAdapter extends PagerAdapterBase2 {

    public final ChannelFragment host;

    public TabPagerAdapter(ChannelFragment host, FragmentManager fm, ArrayList items, AppViewPager pager) {
        super(fm, items, pager);
        this.host = host;
    }

    @Override
    public void markDirty() {
        // Each call advances host.state by one next() step, so repeated calls advance it
        // repeatedly.
        this.dirty = true;
        final ChannelFragment host = this.host;
        host.state = host.state.next();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        if (object instanceof ChannelFeedFragment) {
            // By the page's own channel: a page dropped after the channels changed has no entry at its old position.
            applyPendingSelection((ChannelFeedFragment) object, ((ChannelFeedFragment) object).channelId());
        }
    }

    public void applyPendingSelection(ChannelFeedFragment feed, int channelId) {
        final ChannelFragment host = this.host;
        // Applies only when a pending channel above 0 matches; e.g. with pendingChannelId 12 and
        // pendingPosition 30, the feed for channel 12 scrolls to item 30 without animation and
        // both fields reset to -1.
        if (host.pendingChannelId > 0 && channelId == host.pendingChannelId) {
            // A pending position of 0 or less clears the pending values without scrolling.
            if (host.pendingPosition > 0) {
                feed.scrollToItem(host.pendingPosition, false);
            }
            host.pendingChannelId = -1;
            host.pendingPosition = -1;
        }
    }
}
