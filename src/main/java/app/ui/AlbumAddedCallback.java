/*
 * Handles the response to an add-album request. On success it records the album name through
 * NodeAlbum.albumAdded. Unless the request was cancelled, it then runs a BackMoveAction built on
 * the edit fragment.
 */
package app.ui;

import jp.zallelix.app.data.NodeAlbum;
import jp.zallelix.app.net.data.ApiCommon;
import app.action.BackMoveAction;
import app.action.StatefulMoveTask;
import app.fragment.ManagedFragment;
import app.fragment.NetworkCallback;
import app.ui2.ViewActions;

public class AlbumAddedCallback extends NetworkCallback<ApiCommon> {
    public final String albumName;
    public final AlbumEditFragment tabs;

    public AlbumAddedCallback(AlbumEditFragment albumEditFragment, ManagedFragment managedFragment, String str) {
        super(managedFragment);
        this.tabs = albumEditFragment;
        this.albumName = str;
    }

    @Override
    public void onResult(boolean success, boolean cancelled) {
        // NodeAlbum is updated before the cancel check, so a successful add is recorded even when
        // the callback is cancelled; only the move is skipped.
        if (success) {
            NodeAlbum.albumAdded(this.albumName);
        }
        if (cancelled) {
            return;
        }
        if (success) {
            String str = AlbumEditFragment.ALBUM_DATA_KEY;
            // The task goes to ViewActions.runWithCallback first, and execute is called after.
            StatefulMoveTask moveTask = new BackMoveAction(this.tabs);
            ViewActions.runWithCallback(moveTask);
            moveTask.execute();
        }
    }
}
