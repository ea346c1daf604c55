package app.ui2;

/**
 * Events of the channel screen's feeds.
 */
public final class ChannelEvents {
    /** Registered with the channel screen by a feed page. */
    public interface LoadListener {
    }

    private ChannelEvents() {
    }
}
