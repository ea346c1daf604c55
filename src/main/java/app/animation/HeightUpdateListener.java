/*
 * On each frame of a height ValueAnimator, sets the view's height to the animated int value unless
 * the controller has been cancelled, so a cancel stops further resizing even if frames still
 * arrive.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import app.view.ViewUtils;

public final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HeightAnimationController controller;
    public final View view;

    public HeightUpdateListener(HeightAnimationController controller, ViewGroup viewGroup) {
        this.controller = controller;
        this.view = viewGroup;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (!this.controller.cancelled) {
            ViewUtils.setHeight(this.view, ((Number) valueAnimator.getAnimatedValue()).intValue(), true);
        }
    }
}
