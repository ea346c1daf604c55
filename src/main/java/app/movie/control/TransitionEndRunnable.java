/*
 * Teardown at the end of an inline exit. It marks the controller done, notifies the transition
 * source once, detaches the controller and view, and restores the view's transform. Then it runs
 * the caller's end action and clears the activity's back handler if that handler is this
 * controller.
 */
package app.movie.control;

import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.view.movie.MoviePlayerView;

public final class TransitionEndRunnable implements Runnable {
       public final InlineMovieController controller;
       public final Runnable endAction;
       public final MoviePlayerView playerView;

       public TransitionEndRunnable(InlineMovieController controller, Runnable endAction, MoviePlayerView playerView) {
          this.controller = controller;
          this.endAction = endAction;
          this.playerView = playerView;
       }

       @Override
       public final void run() {
          InlineMovieController ctrl = this.controller;
          // Only a controller in state 8 is torn down; moving it to 9 makes any later or duplicate
          // run a no-op.
          if(ctrl.state3 == 8) {
             ctrl.state3 = 9;
             if(!ctrl.endFlag) {
                ctrl.endFlag = true;
                ctrl.transitionInfo.canHandleMovie(null);
             }

             ctrl.detach();
             MoviePlayerView playerView = this.playerView;
             // The view's transform and back layer are reset only when detachController reports
             // true.
             if(playerView.detachController(ctrl)) {
                playerView.setTranslationX(0.0F);
                playerView.setTranslationY(0.0F);
                playerView.setScaleX(1.0F);
                playerView.setScaleY(1.0F);
                playerView.backAnimator.animateDefault(null, false);
             }

             // The end action runs after teardown, so the move started from handleBack begins with
             // the inline player gone.
             Runnable action = this.endAction;
             if(action != null) {
                action.run();
             }

             // This cast fails unless the controller runs in a HomeActivity.
             InlineMovieController homeController = ctrl;
             HomeActivity activity = (HomeActivity)homeController.getActivity();
             if(activity.backPressHandler == homeController) {
            	 activity.backPressHandler = null;
             }

          }
       }
    }
