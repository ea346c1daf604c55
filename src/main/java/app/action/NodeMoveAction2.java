/*
 * A NodeMoveAction with no added behaviour; the constructor forwards fragment and node unchanged.
 */
package app.action;

import app.fragment.ManagedFragment;
import jp.zallelix.app.data.NodeData;

public final class NodeMoveAction2 extends NodeMoveAction {
    public NodeMoveAction2(ManagedFragment fragment, NodeData node) {
        super(fragment, node);
    }
}
