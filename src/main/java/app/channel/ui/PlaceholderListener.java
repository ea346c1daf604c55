/*
 * ComponentListener is an empty marker, so this is the one hook; TextBinder.ownerOf hands a
 * fragment out as owner only when it implements this.
 */
package app.channel.ui;

import app.ui2.ChannelActionEvent;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodeData;

/** An owner that may take over a component's tap action; true means it handled the tap. */
public interface PlaceholderListener extends ComponentListener {
    boolean performAction(NodeData data, NodeAction action, ChannelActionEvent event);
}
