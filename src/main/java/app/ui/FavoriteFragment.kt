/*
 * Lists followed brands, keywords and magazines as tabs of one feed and keeps that feed in step
 * with follow changes. FavoriteTab gives each tab its key, title string and empty layout, and
 * LOOKUP resolves a key to a tab for findTabType. createRequest builds the network callback that
 * loads each response and saves panels on reloads. onResult trims or reloads the feed after an
 * item's follow state changes. Both end by refreshing the empty view.
 */
package app.ui

import app.channel.ui.NodeActionBinder
import app.fragment.NetworkCallback
import app.view.AnalyticsTracker
import app.view.EnumLookup
import jp.zallelix.app.R
import jp.zallelix.app.data.NodeComponent
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.net.data.ApiCommon

class FavoriteFragment : TabFeedFragmentBase(), NodeActionBinder.FollowStateListener {
    enum class FavoriteTab : TabFeedFragmentBase.TabFeedType {
        BRAND("brand", "brand", R.string.label_favorite_tab_media, R.layout.layout_favorite_empty_media),
        KEYWORD("keyword", "keyword", R.string.label_favorite_tab_keyword, R.layout.layout_favorite_empty_keyword),
        MAGAZINE("magazine", "magazine", R.string.label_favorite_tab_magazine, R.layout.layout_magazine_follow_empty),;

        private val key: String
        override val keySuffix: String
        val titleRes: Int
        override val emptyLayoutId: Int

        constructor(key: String, keySuffix: String, labelId: Int, emptyLayoutId: Int) {
            this.key = key
            this.keySuffix = keySuffix
            this.titleRes = labelId
            this.emptyLayoutId = emptyLayoutId
        }

        /**
         * Every tab reports the same value: the session's uriFlagVersion, or -1 when no
         * SessionManager instance exists.
         */
        override val count: Long get() {
            val session: SessionManager? = SessionManager.instance
            if (session != null) {
                return session.uriFlagVersion
            }
            return -1
        }

        companion object {
            @JvmField
			val LOOKUP: EnumLookup<FavoriteTab> = object : EnumLookup<FavoriteTab>(values()) {
                override fun keyOf(type: FavoriteTab): String? {
                    return type.key
                }
            }
           /**
            * Resolves a tab by keySuffix rather than key; for all three tabs the two strings are
            * identical.
            */
           private val SUFFIX_LOOKUP: EnumLookup<FavoriteTab> = object : EnumLookup<FavoriteTab>(values()) {
                override fun keyOf(c: FavoriteTab): String? {
                    return c.keySuffix
                }
            }
        }
    }

    override fun isFollowing(): Boolean {
        return true
    }

    override fun createRequest(type: LoadType): NetworkCallback<ApiCommon>? {
        val callback = object : NetworkCallback<ApiCommon>(this) {
            override fun onResult(success: Boolean, canceled: Boolean) {
                // A canceled request returns before loading data or refreshing the empty view.
                if (canceled) {
                    return
                }
                if (success) {
                    val body = responseBody
                    loadData(body, type)
                    // Only the two reload types save the page's panels; savePanels gets null when
                    // the body or its page is missing.
                    if (type === LoadType.RELOAD_RESET || type === LoadType.RELOAD_KEEP_STATE) {
                        val body2 = responseBody
                        savePanels(body2?.page)
                    }
                }
                // Runs on failure too, so the empty view reflects the feed even when the load
                // failed.
                refreshEmptyView()
            }
        }
        callback.errorMsgId = R.string.label_dialog_get_data_api_error
        callback.errorCode = 0
        callback.showOverlay(type.toRequestMode())
        return callback
    }

    override fun findTabType(key: String?): TabFeedFragmentBase.TabFeedType? {
        return FavoriteTab.LOOKUP.find(key)
    }

    override fun onResult(component: NodeComponent?, success: Boolean) {
        // Success on the magazine tab tracks the magazine follow and reloads; on the brand and
        // keyword tabs it removes the unfollowed item's panel.
        if (success && tabType === FavoriteTab.MAGAZINE) {
            var magazineTitle: String? = null
            if (component != null) {
                val data = component.data
                if (data != null) {
                    magazineTitle = data.getMagazineTitle()
                }
            }
            AnalyticsTracker.trackMagazineFollow(getActivity(), magazineTitle)
            reload(true)
        } else if (success) {
            val c = component
            // Panels are matched by the component's "unfollow_button" action, and a null component
            // fails the !! here. Unless exactly one panel is removed, the whole feed reloads: zero
            // matches and two matching panels both lead to reload(true).
            val action = c!!.getAction("unfollow_button", null, null)
            val removed = adapter!!.removePanelsWithAction(action)
            if (removed != 1) {
                reload(true)
            }
        }
        refreshEmptyView()
    }
}
