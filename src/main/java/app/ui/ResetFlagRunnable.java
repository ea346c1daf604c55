/*
 * Clears the ChannelFragment's pendingReturn flag when run and touches nothing else.
 */
package app.ui;

public class ResetFlagRunnable implements Runnable {
    public final ChannelFragment owner;

    public ResetFlagRunnable(ChannelFragment viewPagerHostFragment) {
        this.owner = viewPagerHostFragment;
    }

    @Override
    public void run() {
        this.owner.pendingReturn = false;
    }
}
