/*
 * When the splash animation ends, this hides the cover once, then posts a task through AppContext
 * that asks the owning splash sequence to finish 10 ms later; the start callback does nothing.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import jp.zallelix.app.application.AppContext;

public final class AnimationEndListener extends AnimatorListenerAdapter {
  public final SplashFragment.SplashSequence callback;

  public AnimationEndListener(SplashFragment.SplashSequence callback) {
    this.callback = callback;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    this.callback.hideCoverOnce();
    // Finish runs as a separate delayed post, so it always comes after hideCoverOnce has returned.
    AppContext.postDelayed(new Runnable() {
      @Override
      public final void run() {
        SplashFragment.SplashSequence s = AnimationEndListener.this.callback;
        System.currentTimeMillis();
        AppContext.INSTANCE.getClass();
        s.finish();
      }
    }, 10L);
  }

  @Override
  public final void onAnimationStart(Animator animation) {
  }
}
