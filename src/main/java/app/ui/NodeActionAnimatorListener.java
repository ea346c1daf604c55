/*
 * When a footer animation ends, performs the node action only while the footer's state is below 2,
 * then always cancels the footer.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import jp.zallelix.app.data.NodeAction;

public class NodeActionAnimatorListener extends AnimatorListenerAdapter {
    public final NodeAction action;
    public final ChannelFeedFragment.CoverFooter group;

    public NodeActionAnimatorListener(ChannelFeedFragment.CoverFooter footer, NodeAction nodeAction) {
        this.group = footer;
        this.action = nodeAction;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // For example, states 0 and 1 perform the action, while state 2 or above only cancels.
        if (this.group.state < 2) {
            ChannelFeedFragment.CoverFooter.performFooterAction(this.group, this.action);
        }
        this.group.cancel();
    }
}
