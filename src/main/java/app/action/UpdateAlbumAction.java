/*
 * The only difference from CreateAlbumAction is the album passed to NodeMoveAction in place of
 * null.
 */
package app.action;

import app.fragment.ManagedFragment;
import jp.zallelix.app.data.NodeData;

/**
 * Opens the album editor on an existing album's data, so that album is edited.
 */
public final class UpdateAlbumAction extends NodeMoveAction {
    public UpdateAlbumAction(ManagedFragment fragment, NodeData album) {
        super(fragment, album);
    }
}
