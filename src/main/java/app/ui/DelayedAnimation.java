/*
 * Delayed alpha animation tied to a FeedFragment2 FadeController. When its start actions run, it
 * clears the controller's currentAnimation. Once started, it may move the controller to phase 3
 * and call update.
 */
package app.ui;

import android.view.animation.Animation;

import app.animation.DelayedAlphaAnimation;

/**
 * フェード用の遅延アニメーション
 */
public final class DelayedAnimation extends DelayedAlphaAnimation
{
    public DelayedAnimation(FeedFragment2.FadeController controller, Animation animation)
    {
        super(animation, 800);
        owner = controller;
    }

    @Override
    public void runStartActions()
    {
        owner.currentAnimation = null;
        super.runStartActions();
    }

    @Override
    public void onStarted()
    {
        final FeedFragment2.FadeController controller = owner;

        // Advances only while the fragment still has a view, no other animation is current, the
        // phase is below 3 and the count is below 2; otherwise the controller is left as it is.
        if (controller.fragment.view != null && controller.currentAnimation == null && controller.phase < 3 && controller.count < 2) {
            controller.phase = 3;
            controller.update();
        }
    }

    public final FeedFragment2.FadeController owner;
}
