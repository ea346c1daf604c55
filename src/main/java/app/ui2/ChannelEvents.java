/*
 * A namespace for channel event types that cannot be instantiated; it declares only the
 * LoadListener marker interface.
 */
package app.ui2;

/**
 * Event types passed between the channel pager and its feed pages.
 */
public final class ChannelEvents {
    private ChannelEvents() {
    }

    /** Set on the pager by a feed page to follow its loading; the feed calls nothing on it. */
    public interface LoadListener {
    }
}
