package app.ui

import app.databinding.BaseSetAlbumBinding
import app.fragment.ManagedFragment
import app.fragment.NetworkCallback
import jp.zallelix.app.data.NodeAlbum
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.net.data.ApiCommon

/**
 * Result of putting the article into an album or taking it out (with the clip request when the
 * article was clipped on the way). Success records the new membership and the clip; failure puts
 * the row back as it was.
 */
class AlbumSetCallback(
    val fragment: AlbumSettingsFragment,
    owner: ManagedFragment,
    val isClipped: Boolean,
    val clipUri: String?,
    val album: NodeAlbum,
    val next: Boolean,
    val binding: BaseSetAlbumBinding,
) : NetworkCallback<ApiCommon>(owner) {
    override fun onResult(success: Boolean, cancelled: Boolean) {
        if (success) {
            album.setInAlbum(fragment.articleId, next)
            if (isClipped) SessionManager.instance.onUriChanged(clipUri, true)
        } else {
            AlbumSettingsFragment.bindItem(fragment, binding, !next)
        }
    }
}
