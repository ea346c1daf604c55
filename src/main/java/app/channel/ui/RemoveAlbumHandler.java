/*
 * Removes an album once the user confirms the AlbumBinder's dialog, then reports the result to the
 * binder's FollowStateListener.
 */
package app.channel.ui;

import android.content.Context;

import app.action.EndPointAction;
import app.action.RemoveAlbumAction;
import app.fragment.ManagedFragment;
import app.fragment.ToggleListener;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.SessionManager;

public final class RemoveAlbumHandler implements ToggleListener
{
    public final NodeActionBinder.AlbumBinder binder;
    
    public RemoveAlbumHandler(NodeActionBinder.AlbumBinder binder)
    {
        this.binder = binder;
    }
    
    @Override
    public final void onToggle(int which, boolean isChecked)
    {
        if (!isChecked)
            return;
        
        Context context = binder.context;
        // Used as SessionManager returns it, without the tap event type and null uri that
        // AlbumBinder.getAction sets on its clone; the album to remove is passed separately as
        // album_id.
        NodeAction action = SessionManager.instance.getAction("remove_album");
        
        final EndPointAction removeAlbum = new RemoveAlbumAction(binder.owner, action, binder.data.album_id);
        removeAlbum.callback = ManagedFragment.Purpose.BLOCK;
        removeAlbum.execute(new Runnable()
        {
            @Override
            public void run()
            {
                final boolean dismissed = removeAlbum.dismissed;
                final boolean success   = (3 == removeAlbum.getStatus());
                
                // A dismissed action reports nothing; otherwise the listener gets success or
                // failure, and no URI change is published as in ConfirmActionHandler.
                if (dismissed)
                    return;
                
                if (null != binder.listener)
                {
                    binder.listener.onResult(binder.component, success);
                }
            }
        });
    }
}
