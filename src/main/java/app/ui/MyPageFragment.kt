/*
 * A my-page tab that loads its feed over the network and picks its error text by tab. A successful
 * result goes into the list. Only reloads also store the page's panels in the parent. Any result
 * that is not an auth failure then refreshes the empty view. MyPageTab lists the three tabs with
 * key, suffix, title and empty layout. Each tab derives a count from SessionManager counters,
 * which the base class compares against a stored value to detect new items.
 */
package app.ui

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import app.channel.ui.AlbumButtonBinder
import app.fragment.NetworkCallback
import app.view.EnumLookup
import jp.zallelix.app.R
import jp.zallelix.app.data.NodeComponent
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.model.activity.ActivityStats
import jp.zallelix.app.net.data.ApiCommon

class MyPageFragment : TabFeedFragmentBase(), AlbumButtonBinder.ClipCallback {
    override fun findTabType(key: String?): TabFeedType? {
        return MyPageTab.BY_KEY.find(key)
    }

    override fun createRequest(loadType: LoadType): NetworkCallback<ApiCommon> {
        val request = object : NetworkCallback<ApiCommon>(this) {
            override fun onResult(success: Boolean, authFailure: Boolean) {
                // An auth failure returns before refreshEmptyView, so the list and empty view stay
                // as they were.
                if (authFailure) {
                    return
                }
                if (success) {
                    loadData(responseBody, loadType)
                    // Only the two reload types replace the panels the parent keeps for this tab.
                    if (loadType == LoadType.RELOAD_RESET || loadType == LoadType.RELOAD_KEEP_STATE) {
                        savePanels(responseBody?.page)
                    }
                }
                refreshEmptyView()
            }
        }
        // A null or unmatched tabType falls back to the generic data error text.
        request.errorCode = when (tabType) {
            MyPageTab.ALL_CLIP -> R.string.label_dialog_clips_error
            MyPageTab.ALBUM -> R.string.label_dialog_albums_error
            MyPageTab.HISTORY -> R.string.label_dialog_history_error
            else -> R.string.label_dialog_get_data_api_error
        }
        request.errorMsgId = 0
        request.showOverlay(loadType.toRequestMode())
        return request
    }

    override val tabItemCount: Long
        get() {
            // Without a tab type, the count is the sum of four session counters; for example, 2 +
            // 3 + 1 + 0 gives 6.
            val type = tabType
            return if (type != null) {
                type.count
            } else {
                val session = SessionManager.instance
                session.popupVersion.toLong() + session.uriVersion + session.requestCounter + session.uriFlagVersion
            }
        }

    override fun onClip(component: NodeComponent, clipped: Boolean) {
        if (tabType != MyPageTab.ALBUM) {
            return
        }
        // Only a clip being set, not removed, on a component with data is handled.
        if (!clipped || component == null || component.data == null) {
            return
        }
        val albumId = component.data!!.album_id
        // Anything but exactly one removed panel reloads while keeping state. That includes 0 when
        // there is no adapter, or 2 when the album appeared twice.
        val removed = if (adapter != null) adapter!!.removePanelsWithAlbum(albumId) else 0
        if (removed != 1) {
            reload(true)
        }
    }

    override fun getStatsEvent(): ActivityStats.StatsEvent {
        return ActivityStats.StatsEvent.my_page
    }

    enum class MyPageTab(
        val key: String,
        override val keySuffix: String,
        @field:StringRes @param:StringRes val titleRes: Int,
        @field:LayoutRes @param:LayoutRes @get:LayoutRes override val emptyLayoutId: Int
    ) : TabFeedType {
        ALL_CLIP("all_clip", "all_clip", R.string.label_mypage_tab_clip, R.layout.layout_clip_empty),
        ALBUM("album", "album", R.string.label_mypage_tab_album, R.layout.layout_clip_empty),
        HISTORY("history", "history", R.string.label_mypage_tab_history, R.layout.layout_history_empty);

        override val count: Long
            get() {
                // Gives -1 with no session; onCreateView then stores -1, and -1 < -1 is false, so
                // no reload follows.
                val session = SessionManager.instance ?: return -1
                return when (this) {
                    ALL_CLIP -> session.popupVersion.toLong()
                    ALBUM -> session.uriVersion.toLong() + session.requestCounter
                    HISTORY -> session.activeRequests.toLong()
                }
            }

        companion object {
            /**
             * BY_KEY matches on key and BY_SUFFIX on keySuffix; for the current entries both
             * strings are the same.
             */
            val BY_KEY = object : EnumLookup<MyPageTab>(MyPageTab.values()) {
                override fun keyOf(e: MyPageTab): String {
                    return e.key
                }
            }
            val BY_SUFFIX = object : EnumLookup<MyPageTab>(MyPageTab.values()) {
                override fun keyOf(e: MyPageTab): String {
                    return e.keySuffix
                }
            }
        }
    }
}
