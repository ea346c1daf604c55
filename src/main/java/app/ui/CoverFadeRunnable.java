/*
 * Fades out the splash cover's left frame over 300 ms, then runs CoverShowRunnable when the fade
 * ends.
 */
package app.ui;

import androidx.core.view.ViewCompat;

import app.view.Animations;

public class CoverFadeRunnable implements Runnable {
    public final SplashFragment.SplashSequence presenter;

    public CoverFadeRunnable(SplashFragment.SplashSequence presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        // Keep the cover visible at least 800 ms, ideally 1500 ms after it started.
        int max = (int) Math.max(1500L - (currentTimeMillis - this.presenter.startMillis), 800L);
        // With 400 ms elapsed the start delay is max(1100, 800) = 1100 ms; with 1000 ms elapsed it
        // is 800 ms. The delay is worked out before the state check, and nothing animates unless
        // the state is 3.
        if (this.presenter.state == 3) {
            ViewCompat.animate(this.presenter.binding.frameLeft).alpha(0.0f).setStartDelay(max).setDuration(300L).setInterpolator(Animations.accelerateDecelerate).withEndAction(new CoverShowRunnable(this.presenter));
        }
    }
}
