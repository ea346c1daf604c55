/*
 * Delayed step of a page transition: when run, it finishes the helper's transition only if the
 * helper is still in phase 2 at that moment.
 */
package app.ui;

public final class DelayedLoadTask implements Runnable {

    public final ChannelFragment.PageTransitionHelper handle;

    public DelayedLoadTask(ChannelFragment.PageTransitionHelper handle) {
        this.handle = handle;
    }

    @Override
    public void run() {
        final ChannelFragment.PageTransitionHelper helper = this.handle;
        if (helper.phase == 2) {
            helper.finishTransition(true);
        }
    }
}
