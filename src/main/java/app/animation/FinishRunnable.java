/*
 * Runnable that calls the controller's onFinished; HeightAnimationController.start hands one to
 * AppContext.post when nothing is queued.
 */
package app.animation;

public final class FinishRunnable implements Runnable {
    public final HeightAnimationController controller;

    public FinishRunnable(HeightAnimationController controller) {
        this.controller = controller;
    }

    public final void run() {
        this.controller.onFinished();
    }
}
