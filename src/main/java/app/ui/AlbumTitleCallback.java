/*
 * Handles the response to an album rename request. On success it stores the new title for albumId
 * through NodeAlbum.setAlbumTitle. Unless the request was cancelled, it then runs a BackMoveAction
 * built on the edit fragment.
 */
package app.ui;

import jp.zallelix.app.data.NodeAlbum;
import jp.zallelix.app.net.data.ApiCommon;
import app.action.BackMoveAction;
import app.action.StatefulMoveTask;
import app.fragment.ManagedFragment;
import app.fragment.NetworkCallback;
import app.ui2.ViewActions;

public class AlbumTitleCallback extends NetworkCallback<ApiCommon> {
    public final String albumTitle;
    public final int albumId;
    public final AlbumEditFragment tabs;

    public AlbumTitleCallback(AlbumEditFragment albumEditFragment, ManagedFragment managedFragment, int i, String str) {
        super(managedFragment);
        this.tabs = albumEditFragment;
        this.albumId = i;
        this.albumTitle = str;
    }

    @Override
    public void onResult(boolean success, boolean cancelled) {
        // The title is stored before the cancel check, so a successful rename is kept even when
        // the callback is cancelled; only the move back is skipped.
        if (success) {
            NodeAlbum.setAlbumTitle(this.albumId, this.albumTitle);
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
