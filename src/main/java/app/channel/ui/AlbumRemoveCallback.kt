/*
 * Finishes an album-removal toggle. A false value just runs the continuation, while true starts a
 * RemoveAlbumAction for the binder's album id using the session's remove_album action.
 */
package app.channel.ui

import app.action.ActionRunnable
import app.action.RemoveAlbumAction
import app.fragment.ManagedFragment
import app.fragment.ToggleListener
import jp.zallelix.app.data.SessionManager

class AlbumRemoveCallback(
    val callback: java.lang.Runnable,
    val binder: AlbumButtonBinder)
: ToggleListener {
    override fun onToggle(position: Int, obj1: Boolean) {
        if(!obj1) {
            callback.run();
        } else {
            val data = binder.data
            // Without node data there is no album id to remove, so the continuation runs at once.
            if (data != null) {
                val artId = data.album_id;
                val sess = SessionManager.instance;
                val act = sess.getAction("remove_album");
                val remAction = RemoveAlbumAction(
                    binder.fragment,
                    act,
                    artId);
                val mode = ManagedFragment.Purpose.BLOCK;
                if (mode != null) {
                    remAction.callback = mode;
                }
                // Here the continuation and binder are handed to ActionRunnable and are not run
                // directly.
                val removeCb = ActionRunnable(remAction, callback, binder);
                remAction.execute(removeCb);
            } else {
                callback.run();
            }
        }
        return;
    }
}
