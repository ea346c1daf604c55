/*
 * When run, shows a BLOCK overlay on the splash fragment, but only if the sequence's state is
 * still 3 at that moment; otherwise it does nothing.
 */
package app.ui;

import app.fragment.ManagedFragment;

public class CoverBlockRunnable implements Runnable {
    public final SplashFragment.SplashSequence cover;

    public CoverBlockRunnable(SplashFragment.SplashSequence presenter) {
        this.cover = presenter;
    }

    @Override
    public void run() {
        if (this.cover.state == 3) {
            this.cover.fragment.showOverlay(ManagedFragment.Purpose.BLOCK);
        }
    }
}
