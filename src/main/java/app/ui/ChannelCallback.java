/*
 * Cancels the CoverFooter it was built with each time it runs, and holds no other state.
 */
package app.ui;

public class ChannelCallback implements Runnable {
    public final ChannelFeedFragment.CoverFooter footer;

    public ChannelCallback(ChannelFeedFragment.CoverFooter coverFooter) {
        this.footer = coverFooter;
    }

    @Override
    public void run() {
        this.footer.cancel();
    }
}
