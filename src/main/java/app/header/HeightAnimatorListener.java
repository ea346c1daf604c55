/*
 * Completes a ScrollAnimator animation. On end it returns the animator to state 0, snaps the
 * offset to the exact target, and posts the end action to the view's next animation frame.
 */
package app.header;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.core.view.ViewCompat;

import app.ui.IconAnimationTask;

public final class HeightAnimatorListener extends AnimatorListenerAdapter {
    public final ScrollAnimator owner;
    public final int target;
    public final Runnable endAction;

    public HeightAnimatorListener(ScrollAnimator owner, int target, IconAnimationTask endAction) {
        this.owner = owner;
        this.target = target;
        this.endAction = endAction;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // animateTo clears the field before cancelling an older animator, and a cancelled animator
        // still reports its end. This check keeps that stale animator from overwriting the newer
        // one's state.
        if (animator != this.owner.animator) {
            return;
        }
        this.owner.state = 0;
        this.owner.animator = null;
        this.owner.setOffset(this.target);
        Runnable runnable = this.endAction;
        if (runnable != null) {
            ViewCompat.postOnAnimation(this.owner.view, runnable);
        }
    }
}
