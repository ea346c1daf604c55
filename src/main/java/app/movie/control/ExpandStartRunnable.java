/*
 * Starts the inline expansion once the back layer is shown: it moves the controller from state 2
 * to 3, then animates the video from its preset source transform to identity, or resets at once.
 */
package app.movie.control;

import androidx.core.view.ViewCompat;

import app.view.Animations;

public final class ExpandStartRunnable implements Runnable {
        public final InlineMovieController controller;

        public ExpandStartRunnable(InlineMovieController controller) {
           this.controller = controller;
        }

        @Override
        public final void run() {
           InlineMovieController ctrl = this.controller;
           // Runs only in state 2, so a stale or repeated callback is ignored.
           if(ctrl.state3 == 2) {
              ctrl.state3 = 3;
              if(!ctrl.videoView.isInPlaybackState()) {
                 ctrl.view.showProgress(500);
              }

              // Grows the video from its source rectangle to full size, then finishes the expansion.
              if(ctrl.expandedFlag && ctrl.canTransition()) {
                 // Duration scales with distance as 200 × (0.6 × |translationY| / (height/2) +
                 // 0.4), with integer height/2: a 1000 px view offset by 250 px gets 140 ms, an
                 // unshifted one 80 ms.
                 ViewCompat.animate(ctrl.videoView).translationX(0.0F).translationY(0.0F).scaleX(1.0F).scaleY(1.0F).setDuration((int)(200.0F * (0.6F * Math.abs(ctrl.videoView.getTranslationY()) / (float)(ctrl.view.getHeight() / 2) + 0.4F))).setInterpolator(Animations.decelerate1).withEndAction(new ExpandEndRunnable(ctrl)).start();
              } else {
                 ctrl.resetAfterExpand();
              }
           }

        }
    }
