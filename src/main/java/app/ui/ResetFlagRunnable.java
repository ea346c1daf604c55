package app.ui;

public class ResetFlagRunnable implements Runnable {
    public final ViewPagerHostFragment owner;

    public ResetFlagRunnable(ViewPagerHostFragment viewPagerHostFragment) {
        this.owner = viewPagerHostFragment;
    }

    @Override
    public void run() {
        // Clears pendingReturn once run, ending the waiting state.
        this.owner.pendingReturn = false;
    }
}
