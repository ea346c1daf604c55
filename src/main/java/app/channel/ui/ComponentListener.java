package app.channel.ui;

/**
 * The owner a component's sub-holder reports taps to; it handles them when it is also a
 * PlaceholderListener.
 */
public interface ComponentListener {
}
