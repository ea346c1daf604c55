/*
 * End action of the expand animation; it hands over to resetAfterExpand, which ignores calls
 * unless the controller is in state 3.
 */
package app.movie.control;

public final class ExpandEndRunnable implements Runnable {
    public final InlineMovieController controller;

    public ExpandEndRunnable(InlineMovieController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        InlineMovieController ctrl = this.controller;
        ctrl.resetAfterExpand();
    }
}
