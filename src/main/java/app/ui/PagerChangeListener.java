/*
 * Page-change listener for a channel fragment's pager. A page selection updates the fragment's
 * visibility by position. A scroll-state change resets the header page switcher, advances
 * host.state for non-idle states, and keeps the fragment that was current when a drag began.
 */
package app.ui;

import app.header.ScrollAnimator;
import jp.zallelix.app.view.ViewPagerBase;

/**
 * ページ切り替えを扱うリスナオブジェクト.
 */
public final class PagerChangeListener implements ViewPagerBase.OnPageChangeListener
{
    public ChannelFeedFragment pendingFragment;
    public final ChannelFragment host;

    public PagerChangeListener(ChannelFragment host) {
        this.host = host;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { // ignore
    }

    @Override
    public void onPageSelected(int position)
    {
        host.updateFragmentVisibility(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
        if (!host.canShowDialog(false))
            return;
        // Skipped in menu mode or without a header controller. Otherwise the switcher animates
        // from its current offset with 0 as the target argument.
        if (host.headerController != null && !host.isMenuMode()) {
            ScrollAnimator animator = host.headerController.getPageSwitcher();
            animator.animateTo(animator.getOffset(), 0, null);
        }
        // Each non-idle state advances host.state once. Example: states 1 and then 0 give one
        // advance.
        if (state != 0)
            host.state = host.state.next();
        // 1: ドラッグ開始, 0: スクロール停止
        switch (state) {
            case 1:
                pendingFragment = host.findFragmentAt(host.binding.channelPager.getCurrentItem());
                break;
            case 0:
                // Stopping resets the host's retryCount and releases the fragment captured at drag
                // start.
                host.retryCount = 0;
                if (pendingFragment != null) {
                    host.binding.channelPager.getCurrentItem();
                    pendingFragment = null;
                }
                break;
            default: // ignore
                break;
        }
    }
}
