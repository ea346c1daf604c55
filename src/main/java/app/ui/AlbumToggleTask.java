/*
 * Handles the reply to a request that changes whether an article is in an album. On success it
 * writes the requested membership into the NodeAlbum. On failure it rebinds the album button from
 * the membership the album still holds, so the button again shows the stored state.
 */
package app.ui;

import app.databinding.BaseSetAlbumBinding;
import app.fragment.NetworkCallback;
import jp.zallelix.app.data.NodeAlbum;
import jp.zallelix.app.data.SessionManager;
import jp.zallelix.app.net.data.ApiCommon;

public final class AlbumToggleTask extends NetworkCallback<ApiCommon>
{
    public final boolean addToClip;
    public final boolean inAlbum;
    public final NodeAlbum album;

    public final AlbumSettingsFragment owner;
    public final BaseSetAlbumBinding albumButton;
    public final String clipUri;

    public AlbumToggleTask(AlbumSettingsFragment owner, AlbumSettingsFragment fragment, boolean addToClip, String clipUri, NodeAlbum album, boolean inAlbum, BaseSetAlbumBinding albumButton)
    {
        super(fragment);
        this.owner = owner;
        this.addToClip = addToClip;
        this.clipUri = clipUri;
        this.album = album;
        this.inAlbum = inAlbum;
        this.albumButton = albumButton;
    }

    @Override
    public void onResult(boolean success, boolean canceled)
    {
        if (addToClip && success) {
            getMFragment().getContext();
            // Runs before the cancel check, so a successful add is remembered even when the result
            // is also flagged canceled. The count passed is one above the component's current clip
            // count; for example, 4 clips gives 5.
            SessionManager.instance.rememberShown(owner.component.getClipCount() + 1, clipUri, true);
        }
        if (canceled) return;

        if (success) {
            // inAlbum is the requested membership, and it is written to the album only once the
            // server call has succeeded.
            album.setInAlbum(owner.articleId, inAlbum);
        } else if (!canceled) {
            AlbumSettingsFragment.bindItem(owner, albumButton, album.isInAlbum(owner.articleId));
        }
    }
}
