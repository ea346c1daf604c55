/*
 * A NodeMoveAction started from an AlbumSettingsFragment, with a null node.
 */
package app.action;

import app.ui.AlbumSettingsFragment;

public final class PlainMoveAction extends NodeMoveAction {
    public PlainMoveAction(AlbumSettingsFragment fragment) {
        super(fragment, null);
    }
}
