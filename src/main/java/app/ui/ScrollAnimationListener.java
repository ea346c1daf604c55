/*
 * Applies each animated integer as the footer view's horizontal scroll, and runs the footer action
 * once when that scroll passes a threshold.
 */
package app.ui;

import android.animation.ValueAnimator;

import jp.zallelix.app.data.NodeAction;

/**
 * Scrolls the footer with the animation and runs its action once it passes the threshold.
 */
public final class ScrollAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ChannelFeedFragment.CoverFooter holder;
    public final int scrollTarget;
    public final NodeAction action;

    public ScrollAnimationListener(ChannelFeedFragment.CoverFooter holder, int scrollTarget, NodeAction action) {
        this.holder = holder;
        this.scrollTarget = scrollTarget;
        this.action = action;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int scrollX = (Integer) animation.getAnimatedValue();
        final ChannelFeedFragment.CoverFooter holder = this.holder;
        holder.footerView.setScrollX(scrollX);
        // The threshold is the target plus 10%, negated: a target of 100 fires only below -110.
        // State moves from 1 to 2 before the action runs, so later frames never fire it again.
        if (holder.state == 1 &&
                scrollX < -(scrollTarget * 1.1)) {
            holder.state = 2;
            ChannelFeedFragment.CoverFooter.performFooterAction(holder, action);
        }
    }
}
