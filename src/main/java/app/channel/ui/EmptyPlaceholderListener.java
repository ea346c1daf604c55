/*
 * Implementers need no code of their own: the default performAction returns false for any data,
 * action and event, nulls included.
 */
package app.channel.ui;

import app.ui2.ChannelActionEvent;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodeData;

/** The listener of a holder whose fragment takes over no taps: every action runs as usual. */
public interface EmptyPlaceholderListener extends PlaceholderListener {
    @Override
    default boolean performAction(NodeData data, NodeAction action, ChannelActionEvent event) {
        return false;
    }
}
