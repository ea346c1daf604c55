/*
 * Provides one notifications tab. findTabType maps a page's tab key to a NotificationTab.
 * createRequest builds the callback that applies loaded data, keeps full reloads in the parent and
 * rechecks the empty view. NotificationTab lists the three kinds with their key, key suffix, title
 * and empty layout; updatedAt reads the matching last-shown time from SessionManager, and count
 * reports that same time. Two lookups find a tab by key or by suffix.
 */
package app.ui

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import app.fragment.NetworkCallback
import app.view.EnumLookup
import jp.zallelix.app.R
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.net.data.ApiCommon

/**
 * One tab of the notifications screen (MyNotificationsFragment): the list of one notification kind.
 */
class NotificationFragment : TabFeedFragmentBase() {
    override fun findTabType(key: String?): TabFeedType? {
        return NotificationTab.BY_KEY.find(key)
    }

    override fun createRequest(loadType: LoadType): NetworkCallback<ApiCommon> {
        val request = object : NetworkCallback<ApiCommon>(this) {
            override fun onResult(success: Boolean, cancelled: Boolean) {
                // A cancelled request leaves the list and the empty view untouched.
                if (cancelled) {
                    return
                }
                if (success) {
                    loadData(responseBody, loadType)
                    // Full reloads keep the page panels in the parent for the next visit.
                    if (loadType == LoadType.RELOAD_RESET || loadType == LoadType.RELOAD_KEEP_STATE) {
                        savePanels(responseBody?.page)
                    }
                }
                // Runs on success and on failure alike, so the empty state is rechecked either
                // way.
                refreshEmptyView()
            }
        }
        request.errorCode = R.string.label_dialog_get_data_api_error
        request.errorMsgId = 0
        request.showOverlay(loadType.toRequestMode())
        return request
    }

    /**
     * The notification kinds; each keeps the time its list was last shown in the session.
     */
    enum class NotificationTab(
        val key: String,
        override val keySuffix: String,
        @field:StringRes @param:StringRes val title: Int,
        @field:LayoutRes @param:LayoutRes @get:LayoutRes override val emptyLayoutId: Int
    ) : TabFeedType {
        /**
         * The keys differ from the constant names, e.g. SYSTEM uses "push" and BEHAVIOR uses
         * "system", so lookups must go by these strings and not by name().
         */
        SYSTEM("push", "push", R.string.label_notification_tab_push, R.layout.layout_notification_empty),
        POPOVER("gift", "gift", R.string.label_notification_tab_gift, R.layout.layout_notification_empty),
        BEHAVIOR("system", "system", R.string.label_notification_tab_system, R.layout.layout_system_empty);

        /** When this kind's list was last shown (ms), or -1 before that. */
        val updatedAt: Long
            get() {
                val session = SessionManager.instance
                // The when covers every constant, so it needs no else branch; a new constant must
                // add its own session field here.
                val shown = when (this) {
                    SYSTEM -> session.lastPushShown
                    POPOVER -> session.lastPopupShown
                    BEHAVIOR -> session.lastBehaviorShown
                }
                return shown?.time ?: -1
            }

        /**
         * count is the last-shown time itself, e.g. -1 for a kind never shown in this session.
         */
        override val count: Long
            get() = updatedAt

        companion object {
            /** Lookup by the tab key of the page. */
            @JvmField
            val BY_KEY = object : EnumLookup<NotificationTab>(values()) {
                override fun keyOf(e: NotificationTab): String = e.key
            }

            /** Lookup by the part after '#' in an app://my_notifications link. */
            @JvmField
            val BY_QUERY = object : EnumLookup<NotificationTab>(values()) {
                override fun keyOf(e: NotificationTab): String = e.keySuffix
            }
        }
    }
}
