/*
 * Starts the animation's dispatch when its state is below 2, and logs a warning instead when the
 * state is 2 or higher.
 */
package app.view;

import app.anim.ListenableAnimation;
import app.log.Logger;

public final class StartRunnable implements Runnable {
    public final ListenableAnimation animation;

    public StartRunnable(ListenableAnimation animation) {
        this.animation = animation;
    }

    @Override
    public final void run() {
        ListenableAnimation animation = this.animation;
        if (animation.state >= 2) {
            Logger.warn();
        } else {
            animation.dispatchStart();
        }
    }
}
