/*
 * Posted task that syncs the channel header with the pager's current page, passing a zero offset
 * together with the current channel id and item.
 */
package app.ui;

import jp.zallelix.app.view.ViewPagerBase;

public final class PagerScrollTask implements Runnable {

    public final ChannelFragment host;

    public PagerScrollTask(ChannelFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        ChannelFragment fragment = this.host;
        ViewPagerBase pager = fragment.binding.channelPager;
        // The header is only synced while the pager is idle
        boolean busy = true;
        // Idle means scrollMode 0 and an active count of zero or less; a missing pager state
        // counts as zero.
        if (pager.scrollMode == 0) {
            ViewPagerBase.PagerState state = pager.pagerState;
            if ((state != null ? state.activeCount : 0) <= 0) {
                busy = false;
            }
        }
        if (!busy) {
            int currentItem = pager.getCurrentItem();
            int channelId = fragment.currentChannelId();
            fragment.headerController.onPageScrolled(0.0F, channelId, currentItem);
        }
    }
}
