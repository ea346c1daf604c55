/*
 * When its ValueAnimator ends, removes it from the controller's pending list and, if that was the
 * last one, sets the list to null and calls onFinished. A list already nulled by cancel or by
 * completion makes the callback do nothing, so cancelling does not trigger onFinished.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public final class RemoveOnEndListener extends AnimatorListenerAdapter {
    public final HeightAnimationController controller;
    public final ValueAnimator animator;

    public RemoveOnEndListener(HeightAnimationController heightAnimationController, ValueAnimator valueAnimator) {
        this.controller = heightAnimationController;
        this.animator = valueAnimator;
    }

    public final void onAnimationEnd(Animator animator) {
        if (this.controller.animators != null) {
            this.controller.animators.remove(this.animator);
            if (this.controller.animators.isEmpty()) {
                this.controller.animators = null;
                this.controller.onFinished();
            }
        }
    }
}
