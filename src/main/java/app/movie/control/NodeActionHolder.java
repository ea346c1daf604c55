/*
 * Immutable wrapper that carries a single NodeAction reference.
 */
package app.movie.control;

import jp.zallelix.app.data.NodeAction;

public final class NodeActionHolder {
    public final NodeAction action;

    public NodeActionHolder(NodeAction a) {
        this.action = a;
    }
}
