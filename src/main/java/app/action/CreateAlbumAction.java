/*
 * Differs from UpdateAlbumAction only in passing null where that class passes the album's data.
 */
package app.action;

import app.fragment.ManagedFragment;

/**
 * Opens the album editor without album data, so that a new album is created.
 */
public final class CreateAlbumAction extends NodeMoveAction {
    public CreateAlbumAction(ManagedFragment fragment) {
        super(fragment, null);
    }
}
