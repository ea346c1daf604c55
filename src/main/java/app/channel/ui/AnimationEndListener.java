/*
 * Resets the panel's animState to 0 when an animation ends, but only if it still reads 2.
 */
package app.channel.ui;

import android.view.animation.Animation;

import app.view.AnimationAdapter;

public final class AnimationEndListener extends AnimationAdapter {
    public final FeedClipHolder panel;

    public AnimationEndListener(FeedClipHolder panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Any other state is left unchanged.
        if (panel.animState == 2) {
            panel.animState = 0;
        }
    }
}
