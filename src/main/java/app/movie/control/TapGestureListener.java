/*
 * Toggles the player overlay on single taps. Taps are always consumed, but they act only when a
 * controller exists, its video is ready and a transition is allowed.
 */
package app.movie.control;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.header.ViewFader;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.view.movie.MovieController;
import jp.zallelix.app.view.movie.MoviePlayerView;

public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final MoviePlayerView view;

    public TapGestureListener(MoviePlayerView v) {
        this.view = v;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        MovieController controller = this.view.controller;

        if (controller != null && controller.isVideoReady()) {
            if (!controller.canTransition()) {
                return true;
            }
            ViewFader footer = controller.view.footerAnimator;
            // The footer counts as shown when its state is 3 or more (state - 1 >= 2). State 2
            // gives 1, so that tap shows the controls for 3000.
            int shown = footer.state - 1;
            boolean visible = (shown >= 2) ? true : false;
            // Toggles the overlay: hides the visible controls, otherwise shows them for a while.
            if (visible) {
                footer.animateDefault(null, true);
                controller.view.headerAnimator.animateDefault(null, true);
                NodeAction action = controller.action;
                boolean has = (action != null) ? true : false;
                // The next layer is hidden only when there is an action and the full-screen option
                // is not offered.
                if (has && !controller.canShowFullScreen()) {
                    controller.view.nextAnimator.animateDefault(null, true);
                }
            } else {
                controller.showControls(3000);
            }
        }

        return true;
    }
}
