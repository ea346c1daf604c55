/*
 * Runnable that clears the frame animation's active flag. If the splash sequence is in state 1, 2
 * or 3, it marks the splash done and tries to show the cover.
 */
package app.ui;

public final class ScheduledRefreshRunnable implements Runnable {
    public final SplashFragment.FrameAnimation owner;

    public ScheduledRefreshRunnable(SplashFragment.FrameAnimation frameAnimation) {
        this.owner = frameAnimation;
    }

    @Override
    public final void run() {
        // The flag is cleared first, so a second run does nothing until something sets it again.
        if (this.owner.active) {
            this.owner.active = false;
            SplashFragment.SplashSequence sequence = this.owner.owner.sequence;
            if (sequence != null) {
                int state = sequence.state;
                if (state >= 1 && state < 4) {
                    sequence.splashDone = true;
                    sequence.tryShowCover();
                }
            }
        }
    }
}
