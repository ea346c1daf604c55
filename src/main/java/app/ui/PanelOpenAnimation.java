/*
 * Runs ScaleAnimationTask for a panel transition after working out the pager's target upward
 * shift, but only while the transition's state is still 1.
 */
package app.ui;

/**
 * Runs once the widened pager is laid out (PagerOpenRunnable): the pager is to shrink about its
 * centre, so it moves up by the height it loses above, and ScaleAnimationTask zooms it.
 */
public final class PanelOpenAnimation implements Runnable {
    public final ChannelFragment.PanelTransition transition;
    public final boolean animate;

    public PanelOpenAnimation(ChannelFragment.PanelTransition transition, boolean animate) {
        this.transition = transition;
        this.animate = animate;
    }

    @Override
    public void run() {
        // A transition left meanwhile is not animated.
        if (transition.state != 1) {
            return;
        }
        // E.g. a 1000 px pager gives -1000 × 0.4507 / 2 = -225.35 px; a pager with height 0 gives
        // 0.
        transition.targetTranslation = -transition.pager.getHeight() * (1.0F - 0.5493F) / 2.0F;
        new ScaleAnimationTask(transition, animate).run();
    }
}
