/*
 * Holds one record of app-usage statistics as a LoganSquare JSON object: page-view, launch,
 * session and navigation counters, plus enum-valued fields stored as their names in strings.
 * StatsEvent maps a screen and page kind to one of a fixed set of events, and Resolver picks the
 * event for a given screen and page. MOVE_TYPES pairs each navigation pattern with the counter
 * property it belongs to, through MoveType and its four subclasses. isValid and isValidDay test
 * whether sum_at is recent enough relative to a timestamp, in Tokyo calendar days. clone gives a
 * shallow copy.
 */
package jp.zallelix.app.model.activity

import util.truncateToDay
import app.view.DateFormats
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import jp.zallelix.app.data.DateConverter
import jp.zallelix.app.data.JsonObjectBase
import app.ui2.PageType as ScreenType
import java.util.Calendar
import util.truncateToDay
import java.util.Date
import kotlin.reflect.KMutableProperty1

/**
 * Because the detection policy is NONPRIVATE_FIELDS, every non-private var below is serialized
 * under its own name unless a JsonField annotation gives another name.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class ActivityStats(launchType: LaunchType? = null) : JsonObjectBase(), Cloneable {

    /**
     * Only the constant names matter for storage, since launchType is saved through _launch_type
     * as the name string and read back with valueOf.
     */
    enum class LaunchType {
        normal,
        notification,
        widget,
        direct_link,
        restore,
    }

    enum class StatsTarget {
        session,
        daily,
        day14,
    }

    /**
     * Each menu carries its ScreenType so Resolver.find can turn a screen back into a menu by
     * matching screenId.
     */
    enum class RootMenuType(val screenId: ScreenType) {
        channels(ScreenType.HOME),
        notification(ScreenType.NOTIFICATION),
        search(ScreenType.SEARCH),
        my_page(ScreenType.MY_PAGE),
        my_channels(ScreenType.CHANNEL),
    }

    enum class PageType {
        root,
        detail,
        web,
        backgroud,
        other,
    }

    /**
     * @param ref 保存先プロパティ
     */
    abstract class MoveType(ref: KMutableProperty1<ActivityStats, Long>,
                            val rootMenu: RootMenuType?,
                            val fromPage: PageType?,
                            val toPage: PageType?,
                            val isReturn: Boolean) {
        /**
         * Exposes the reference given as ref, so a caller holding a MoveType can read or write
         * that Long counter on any ActivityStats instance.
         */
        val property: KMutableProperty1<ActivityStats, Long> = ref
    }
    /**
     * A forward move always ends on a detail page with isReturn false, and a BackMove mirrors it
     * by starting on detail with isReturn true.
     */
    class ForwardMove(ref: KMutableProperty1<ActivityStats, Long>, rootMenu: RootMenuType?, fromPage: PageType?)
        : MoveType(ref, rootMenu, fromPage, PageType.detail, false)
    class BackMove(ref: KMutableProperty1<ActivityStats, Long>, rootMenu: RootMenuType?, toPage: PageType?)
        : MoveType(ref, rootMenu, PageType.detail, toPage, true)
    /**
     * The web variants follow the same pattern with PageType.web in place of detail.
     */
    class ForwardWebMove(ref: KMutableProperty1<ActivityStats, Long>, rootMenu: RootMenuType?, fromPage: PageType?)
        : MoveType(ref, rootMenu, fromPage, PageType.web, false)
    class BackWebMove(ref: KMutableProperty1<ActivityStats, Long>, rootMenu: RootMenuType?, toPage: PageType?)
        : MoveType(ref, rootMenu, PageType.web, toPage, true)

    /**
     * There are 21 events: one root, detail, web and other entry for each of the five menus, plus
     * backgroud, the only event with a null menu.
     */
    enum class StatsEvent(val menu: RootMenuType?, val pageType: PageType) {
        /**
         * 各メニューのトップ画面
         */
        channels(RootMenuType.channels, PageType.root),
        notification(RootMenuType.notification, PageType.root),
        search(RootMenuType.search, PageType.root),
        my_page(RootMenuType.my_page, PageType.root),
        my_channels(RootMenuType.my_channels, PageType.root),

        /**
         * 各メニュー下の詳細画面
         */
        channels_detail(RootMenuType.channels, PageType.detail),
        notification_detail(RootMenuType.notification, PageType.detail),
        search_detail(RootMenuType.search, PageType.detail),
        my_page_detail(RootMenuType.my_page, PageType.detail),
        my_channels_detail(RootMenuType.my_channels, PageType.detail),

        /**
         * 各メニュー下のWeb画面
         */
        channels_web(RootMenuType.channels, PageType.web),
        notification_web(RootMenuType.notification, PageType.web),
        search_web(RootMenuType.search, PageType.web),
        my_page_web(RootMenuType.my_page, PageType.web),
        my_channels_web(RootMenuType.my_channels, PageType.web),

        /**
         * 上記定義に含まれないものはとりあえずここにいれる
         */
        channels_other(RootMenuType.channels, PageType.other),
        notification_other(RootMenuType.notification, PageType.other),
        search_other(RootMenuType.search, PageType.other),
        my_page_other(RootMenuType.my_page, PageType.other),
        my_channels_other(RootMenuType.my_channels, PageType.other),

        /**
         * バックグラウンド
         */
        backgroud(null, PageType.backgroud),
        ;

        /**
         * 指定したrootメニューのルート画面か判定
         */
        fun isRootPageOf(rootMenu: RootMenuType?) = (menu == rootMenu) && (pageType == PageType.root)

        /**
         * The lookup runs in two steps: screen to menu, then menu and page to event.
         */
        object Resolver {
            fun find(screen: ScreenType?, page: PageType?): StatsEvent {
                // A null screen falls back to channels. A non-null screen that no RootMenuType
                // lists makes first throw NoSuchElementException.
                val menu = screen?.let { s -> RootMenuType.values().first { it.screenId == s }} ?: RootMenuType.channels
                // The menu here is never null, so page backgroud, a null page, or any other
                // unmatched pair returns channels_other whatever the menu. For example,
                // find(SEARCH, detail) gives search_detail, find(null, root) gives channels, and
                // find(SEARCH, backgroud) gives channels_other.
                return StatsEvent.values().firstOrNull {
                    it.menu == menu && it.pageType == page
                } ?: channels_other
            }
        }
    }

    /**
     * DateConverter handles the conversion between Date and its JSON form. This value is the one
     * isValidDay compares against.
     */
    @JsonField(name = ["sum_at"], typeConverter = DateConverter::class)
    var sum_at: Date? = null

    /**
     * The Long counters and Float values from here down are plain public vars that start at zero;
     * nothing in this class updates them.
     */
    var pv_all: Long = 0L
    var pv_channels_root: Long = 0L
    var pv_channels_detail: Long = 0L
    var pv_notification_root: Long = 0L
    var pv_notification_detail: Long = 0L
    var pv_mypage_root: Long = 0L
    var pv_mypage_detail: Long = 0L
    var pv_search_root: Long = 0L
    var pv_search_detail: Long = 0L
    var pv_all_detail: Long = 0L

    var pc_all: Float = 0f
    var pc_channels: Float = 0f
    var pc_notification: Float = 0f
    var pc_detail: Float = 0f

    var us_pv_all: Long = 0L
    var us_pv_detail: Long = 0L
    var us_pc_all: Float = 0f
    var us_pc_channels: Float = 0f

    var us_launch_all: Long = 0L
    var us_launch_normal: Long = 0L
    var us_launch_notification: Long = 0L
    var us_launch_notification_ratio: Float = 0f

    var ss_duration: Float = 0f
    var ss_count: Long = 0L

    var md_channels_direct_go: Long = 0L
    var md_channels_detail_go: Long = 0L
    var md_notification_direct_go: Long = 0L
    var md_notification_detail_go: Long = 0L
    var md_search_direct_go: Long = 0L
    var md_search_detail_go: Long = 0L
    var md_mypage_direct_go: Long = 0L
    var md_mypage_detail_go: Long = 0L
    var md_all_detail_go: Long = 0L

    var mw_channels_direct_go: Long = 0L
    var mw_channels_detail_go: Long = 0L
    var mw_notification_direct_go: Long = 0L
    var mw_notification_detail_go: Long = 0L
    var mw_search_direct_go: Long = 0L
    var mw_search_detail_go: Long = 0L
    var mw_mypage_direct_go: Long = 0L
    var mw_mypage_detail_go: Long = 0L
    var mw_all_detail_go: Long = 0L

    var md_channels_direct_return: Long = 0L
    var md_notification_direct_return: Long = 0L
    var md_search_direct_return: Long = 0L
    var md_mypage_direct_return: Long = 0L
    var md_channels_detail_return: Long = 0L
    var md_notification_detail_return: Long = 0L
    var md_search_detail_return: Long = 0L
    var md_mypage_detail_return: Long = 0L
    var md_all_detail_return: Long = 0L

    var mw_channels_direct_return: Long = 0L
    var mw_notification_direct_return: Long = 0L
    var mw_search_direct_return: Long = 0L
    var mw_mypage_direct_return: Long = 0L
    var mw_channels_detail_return: Long = 0L
    var mw_notification_detail_return: Long = 0L
    var mw_search_detail_return: Long = 0L
    var mw_mypage_detail_return: Long = 0L
    var mw_all_detail_return: Long = 0L

    //今回のセッションの開始のきっかけ
    @JsonField(name = ["launch_type"])
    var _launch_type: String? = launchType?.name
    var launchType: LaunchType?
        get() = _launch_type?.let {LaunchType.valueOf(it)}
        set(v) {_launch_type = v?.name}

    @JsonField(name = ["leave_root_menu"])
    var _leave_root_menu: String? = null
    /**
     * The same string-backed pattern is used here and for leavePageType, exitPageType and
     * statsTarget, and each carries the same valueOf failure on unknown names.
     */
    var leaveRootMenuType: RootMenuType?
        get() = _leave_root_menu?.let {RootMenuType.valueOf(it)}
        set(v) {_leave_root_menu = v?.name}

    @JsonField(name = ["leave_page_type"])
    var _leave_page_type: String? = null
    var leavePageType: PageType?
        get() = _leave_page_type?.let {PageType.valueOf(it)}
        set(v) {_leave_page_type = v?.name}

    @JsonField(name = ["exit_page_type"])
    var _exit_page_type: String? = null
    var exitPageType: PageType?
        get() = _exit_page_type?.let {PageType.valueOf(it)}
        set(v) {_exit_page_type = v?.name}

    var schema_version: Long? = null

    var client_version: String? = null

    @JsonField(name = ["stats_target"])
    var _stats_target: String? = null
        var statsTarget: StatsTarget?
            get() = _stats_target?.let {StatsTarget.valueOf(it)}
            set(v) {_stats_target = v?.name}

    companion object {
        const val SCHEMA_VERSION = 1L

        /**
         * Holds 36 entries: four with a null rootMenu that write the all-detail counters, then
         * eight for each of the four menus. my_channels has no entry. In each menu group, the
         * direct counters are paired with fromPage or toPage root and the detail counters with
         * detail, with md_ properties for detail moves and mw_ for web moves.
         */
        val MOVE_TYPES = arrayListOf(
                        ForwardMove(ActivityStats::md_all_detail_go, null, PageType.detail),
                        BackMove(ActivityStats::md_all_detail_return, null, PageType.detail),
                        ForwardWebMove(ActivityStats::mw_all_detail_go, null, PageType.detail),
                        BackWebMove(ActivityStats::mw_all_detail_return, null, PageType.detail),

                        ForwardMove(ActivityStats::md_channels_direct_go, RootMenuType.channels, PageType.root),
                        BackMove(ActivityStats::md_channels_direct_return, RootMenuType.channels, PageType.root),
                        ForwardMove(ActivityStats::md_channels_detail_go, RootMenuType.channels, PageType.detail),
                        BackMove(ActivityStats::md_channels_detail_return, RootMenuType.channels, PageType.detail),
                        ForwardWebMove(ActivityStats::mw_channels_direct_go, RootMenuType.channels, PageType.root),
                        BackWebMove(ActivityStats::mw_channels_direct_return, RootMenuType.channels, PageType.root),
                        ForwardWebMove(ActivityStats::mw_channels_detail_go, RootMenuType.channels, PageType.detail),
                        BackWebMove(ActivityStats::mw_channels_detail_return, RootMenuType.channels, PageType.detail),

                        ForwardMove(ActivityStats::md_notification_direct_go, RootMenuType.notification, PageType.root),
                        BackMove(ActivityStats::md_notification_direct_return, RootMenuType.notification, PageType.root),
                        ForwardMove(ActivityStats::md_notification_detail_go, RootMenuType.notification, PageType.detail),
                        BackMove(ActivityStats::md_notification_detail_return, RootMenuType.notification, PageType.detail),
                        ForwardWebMove(ActivityStats::mw_notification_direct_go, RootMenuType.notification, PageType.root),
                        BackWebMove(ActivityStats::mw_notification_direct_return, RootMenuType.notification, PageType.root),
                        ForwardWebMove(ActivityStats::mw_notification_detail_go, RootMenuType.notification, PageType.detail),
                        BackWebMove(ActivityStats::mw_notification_detail_return, RootMenuType.notification, PageType.detail),

                        ForwardMove(ActivityStats::md_mypage_direct_go, RootMenuType.my_page, PageType.root),
                        BackMove(ActivityStats::md_mypage_direct_return, RootMenuType.my_page, PageType.root),
                        ForwardMove(ActivityStats::md_mypage_detail_go, RootMenuType.my_page, PageType.detail),
                        BackMove(ActivityStats::md_mypage_detail_return, RootMenuType.my_page, PageType.detail),
                        ForwardWebMove(ActivityStats::mw_mypage_direct_go, RootMenuType.my_page, PageType.root),
                        BackWebMove(ActivityStats::mw_mypage_direct_return, RootMenuType.my_page, PageType.root),
                        ForwardWebMove(ActivityStats::mw_mypage_detail_go, RootMenuType.my_page, PageType.detail),
                        BackWebMove(ActivityStats::mw_mypage_detail_return, RootMenuType.my_page, PageType.detail),

                        ForwardMove(ActivityStats::md_search_direct_go, RootMenuType.search, PageType.root),
                        BackMove(ActivityStats::md_search_direct_return, RootMenuType.search, PageType.root),
                        ForwardMove(ActivityStats::md_search_detail_go, RootMenuType.search, PageType.detail),
                        BackMove(ActivityStats::md_search_detail_return, RootMenuType.search, PageType.detail),
                        ForwardWebMove(ActivityStats::mw_search_direct_go, RootMenuType.search, PageType.root),
                        BackWebMove(ActivityStats::mw_search_direct_return, RootMenuType.search, PageType.root),
                        ForwardWebMove(ActivityStats::mw_search_detail_go, RootMenuType.search, PageType.detail),
                        BackWebMove(ActivityStats::mw_search_detail_return, RootMenuType.search, PageType.detail)
        )
    }

    /**
     * Applies a fixed window of 15 days before the timestamp's day.
     */
    fun isValid(timestamp: Long) = isValidDay(timestamp, -15)

    /**
     * Returns true when sum_at is at or after the cutoff derived from timestamp and days. A null
     * sum_at counts as 0, so it passes only if the cutoff is not after the epoch.
     */
    fun isValidDay(timestamp: Long, days: Int): Boolean {
        // The calendar starts at timestamp, built by DateFormats.tokyoCalendar. For example, with
        // days = -15 and a timestamp at 10:00 on day D, the calendar moves to 10:00 on day D-15.
        val cal = DateFormats.tokyoCalendar(timestamp)
        cal.add(Calendar.DATE, days)
        // Truncating after the shift puts the cutoff at the day boundary, so any sum_at on day
        // D-15 passes regardless of its time of day.
        cal.truncateToDay()
        return (sum_at?.time ?: 0L) >= cal.timeInMillis
    }

    /**
     * Relies on Object.clone, which the Cloneable declaration permits, so the copy is shallow. The
     * clone shares the same sum_at Date instance, while numbers and enum-name strings are copied
     * as values or immutable references.
     */
    public override fun clone(): ActivityStats {
        return super.clone() as ActivityStats
    }
}
