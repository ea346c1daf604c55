/*
 * Forwards each animator callback to an optional wrapped listener and, on end, also retires one
 * ViewPropertyAnimator from a HeightAnimationController's pending list. When that removal empties
 * the list, the list is set to null and the controller's onFinished runs, so the last animation to
 * end completes the group.
 */
package app.animation;

import android.animation.Animator;
import android.view.ViewPropertyAnimator;

public final class ChainedAnimatorListener implements Animator.AnimatorListener {
    public final HeightAnimationController controller;
    public final Animator.AnimatorListener wrappedListener;
    public final ViewPropertyAnimator wrappedAnimator;

    /**
     * The wrapped listener may be null; every callback then skips forwarding.
     */
    public ChainedAnimatorListener(HeightAnimationController controller, Animator.AnimatorListener animatorListener, ViewPropertyAnimator viewPropertyAnimator) {
        this.controller = controller;
        this.wrappedListener = animatorListener;
        this.wrappedAnimator = viewPropertyAnimator;
    }

    public final void onAnimationCancel(Animator animator) {
        if (this.wrappedListener != null) {
            this.wrappedListener.onAnimationCancel(animator);
        }
    }

    public final void onAnimationEnd(Animator animator) {
        if (this.wrappedListener != null) {
            this.wrappedListener.onAnimationEnd(animator);
        }
        // A null list means the group was already cancelled or finished, so a late end callback
        // changes nothing.
        if (this.controller.animators != null) {
            this.controller.animators.remove(this.wrappedAnimator);
            if (this.controller.animators.isEmpty()) {
                this.controller.animators = null;
                this.controller.onFinished();
            }
        }
    }

    public final void onAnimationRepeat(Animator animator) {
        if (this.wrappedListener != null) {
            this.wrappedListener.onAnimationRepeat(animator);
        }
    }

    public final void onAnimationStart(Animator animator) {
        if (this.wrappedListener != null) {
            this.wrappedListener.onAnimationStart(animator);
        }
    }
}
