/*
 * Intercepts clicks on an album card. A tap on the edit-album layout of a card whose album_id is
 * non-zero is tracked and runs an UpdateAlbumAction with the click event. Every other click is
 * passed on unchanged.
 */
package app.channel.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.zallelix.app.R;
import jp.zallelix.app.data.NodeData;
import jp.zallelix.app.application.AppContext;
import app.action.UpdateAlbumAction;
import app.fragment.ManagedFragment;
import app.ui2.ChannelActionEvent;
import app.ui2.ViewActions;
import app.view.BehaviorTracker;

public final class EditAlbumInterceptor extends ViewActions.ViewCallbackBase
{
    public final AlbumCardBinder binder;
    
    public EditAlbumInterceptor(@NonNull AlbumCardBinder     binder,
                                @Nullable ManagedFragment owner)
    {
        super(owner);
        this.binder = binder;
    }
    
    @Override
    public final void onViewClick(@NonNull View view, @NonNull final ChannelActionEvent action)
    {
        if (view.getId() == R.id.layout_edit_album_intercept)
        {
            NodeData data = binder.album;
            // An album_id of 0 is treated as no album, so the click falls through to the normal
            // post.
            if (data.album_id != 0)
            {
                BehaviorTracker.getInstance().trackBuiltIn(binder.item, "update_album", data, binder.position);
                UpdateAlbumAction editAlbum = new UpdateAlbumAction(binder.item, data);
                editAlbum.execute(action);
                return;
            }
        }
        
        // Reached for any other view or for a zero album_id; the event goes to AppContext.post as
        // if it had not been intercepted.
        AppContext.post(action);
    }
}
