/*
 * Runs a fixed action when an animation ends. Android also calls onAnimationEnd after a cancel, so
 * the action runs in that case too.
 */
package app.header;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.ui.ActionRunnable;

public final class RunnableAnimatorListener extends AnimatorListenerAdapter {
    public final Runnable action;

    public RunnableAnimatorListener(ActionRunnable action) {
        this.action = action;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.action.run();
    }
}
