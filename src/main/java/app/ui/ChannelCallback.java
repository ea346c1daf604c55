package app.ui;

/**
 * Cancels the footer when run.
 */
public class ChannelCallback implements Runnable {
    public final FooterFragment.CoverFooter footer;

    public ChannelCallback(FooterFragment.CoverFooter coverFooter) {
        this.footer = coverFooter;
    }

    @Override
    public void run() {
        this.footer.cancel();
    }
}
