/*
 * Keeps a list of ActivityStats entries and folds them into one ActivityStats for a chosen period.
 * aggregateStats turns since/until into a half-open window [prevDay, currDay). It sorts statsList
 * by sum_at and takes the first entry inside that window as the anchor. From the anchor it picks a
 * second range of entries and adds their counters into the result. The call reorders statsList in
 * place, so clone() copies the list and every entry, and a copy is not changed by calls on the
 * original.
 */
package jp.zallelix.app.model.activity

import android.content.Context
import com.bluelinelabs.logansquare.annotation.JsonObject
import java.util.Calendar
import jp.zallelix.app.data.JsonObjectBase
import app.view.DateFormats
import util.truncateToDay

class ActivityStatsModel(context: Context) : Cloneable {
    /**
     * Only the application context is kept, so the model does not hold on to whatever
     * shorter-lived context it was built with.
     */
    val appContext: Context = context.applicationContext

    @JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
    class Data : JsonObjectBase() {
        @JvmField
        var sessions: ArrayList<ActivityStats>? = null
    }

    /**
     * Entries to aggregate; aggregateStats sorts this list in place by sum_at, so its order can
     * change after every call.
     */
    var statsList = ArrayList<ActivityStats>()

    /**
     * super.clone() copies fields shallowly, so appContext stays shared while statsList is
     * replaced by a new list of cloned entries; sorting or editing the copy leaves this instance
     * alone.
     */
    override public fun clone(): ActivityStatsModel {
        return try {
            (super.clone() as ActivityStatsModel).also {
                it.statsList = ArrayList<ActivityStats>(statsList.size).also { newList ->
                    for (stats in statsList) newList.add(stats.clone())
                }
            }
        } catch (e: CloneNotSupportedException) {
            // The class implements Cloneable, so Object.clone does not throw here; the exception
            // is rethrown unchecked instead of being declared.
            throw AssertionError(e)
        }
    }

    /**
     * since is the later bound and until the earlier one: the window starts after until and ends
     * before since. Returns null when no entry's sum_at lies in the window, or for day14 when the
     * 14-day block after until has not closed by since's day.
     */
    fun aggregateStats(period: ActivityStats.StatsTarget, since: Long, until: Long): ActivityStats? {
        val sinceCalendar = DateFormats.tokyoCalendar(since)
        val untilCalendar = DateFormats.tokyoCalendar(until)

        val prevDayCalendar: Calendar
        val currDayCalendar: Calendar
        when (period) {
            // Window is [later of until+1 ms and the day start 14 days before since, since), so
            // only entries after until count, and none older than 14 days.
            ActivityStats.StatsTarget.session -> {
                val sessionStartCalendar = sinceCalendar.clone() as Calendar
                sessionStartCalendar.add(Calendar.DATE, -14)
                sessionStartCalendar.truncateToDay()
                prevDayCalendar = DateFormats.tokyoCalendar(Math.max(until + 1, sessionStartCalendar.timeInMillis))
                currDayCalendar = sinceCalendar
            }
            // Only whole past days count. Example: until on day 10 at 18:00 and since on day 15 at
            // 09:00 give [day 11 00:00, day 15 00:00).
            ActivityStats.StatsTarget.daily -> {
                prevDayCalendar = untilCalendar.clone() as Calendar
                prevDayCalendar.add(Calendar.DATE, 1)
                prevDayCalendar.truncateToDay()
                currDayCalendar = sinceCalendar.clone() as Calendar
                currDayCalendar.truncateToDay()
            }
            // The block starts the day after until and lasts 14 days; if it ends after since's day
            // start it is incomplete and nothing is returned. Example: until on day 10 gives [day
            // 11, day 25), which needs since on day 25 or later.
            ActivityStats.StatsTarget.day14 -> {
                prevDayCalendar = untilCalendar.clone() as Calendar
                prevDayCalendar.add(Calendar.DATE, 1)
                prevDayCalendar.truncateToDay()

                val endDayCalendar = prevDayCalendar.clone() as Calendar
                endDayCalendar.add(Calendar.DATE, 14)

                val startDayCalendar = sinceCalendar.clone() as Calendar
                startDayCalendar.truncateToDay()
                if (endDayCalendar.timeInMillis > startDayCalendar.timeInMillis) {
                    return null
                }
                currDayCalendar = endDayCalendar
            }
        }
        val prevDay = prevDayCalendar.timeInMillis
        val currDay = currDayCalendar.timeInMillis

        // 先頭から
        statsList.sortBy { it.sum_at }

        // With the list ascending this is the earliest entry in the window; a missing sum_at is
        // read as 0.
        val stats = statsList.firstOrNull {
            (prevDay <= (it.sum_at?.time ?: 0L) && (it.sum_at?.time
                ?: 0L) < currDay)
        } ?: return null

        // Anchor's calendar, the base for the daily ranges and the daily sum_at.
        val lastStatsCalendar = DateFormats.tokyoCalendar(stats.sum_at?.time ?: 0L)

        // A session result starts as a copy of the anchor, keeping its fields and counters; other
        // periods start from an empty ActivityStats.
        val result: ActivityStats = when (period) {
            ActivityStats.StatsTarget.session -> stats.clone()
            else -> ActivityStats()
        }

        result.statsTarget = period

        val lastDayStart: Long
        val lastDayEnd: Long
        val prevSince: Long
        val prevUntil: Long
        when (period) {
            ActivityStats.StatsTarget.session -> {
                // Session sums the entries from 14 days before the anchor's day up to, but not
                // including, that day; prevSince/prevUntil stay unused.
                val endCalendar = DateFormats.tokyoCalendar(stats.sum_at?.time ?: 0L)
                endCalendar.truncateToDay()
                val startCalendar = endCalendar.clone() as Calendar
                startCalendar.add(Calendar.DATE, -14)
                lastDayStart = startCalendar.timeInMillis
                lastDayEnd = endCalendar.timeInMillis
                prevSince = 0
                prevUntil = 0
            }
            // The us_ range is the 14 days ending with the anchor's day, and [prevSince,
            // prevUntil) is the anchor's own day. Example: anchor on day 20 gives [day 7, day 21)
            // and [day 20, day 21).
            ActivityStats.StatsTarget.daily -> {
                val startCalendar = lastStatsCalendar.clone() as Calendar
                startCalendar.add(Calendar.DATE, -13)
                startCalendar.truncateToDay()
                val endCalendar = lastStatsCalendar.clone() as Calendar
                endCalendar.add(Calendar.DATE, 1)
                endCalendar.truncateToDay()

                val prevStartCalendar = lastStatsCalendar.clone() as Calendar
                prevStartCalendar.truncateToDay()
                val prevEndCalendar = prevStartCalendar.clone() as Calendar
                prevEndCalendar.add(Calendar.DATE, 1)
                prevEndCalendar.truncateToDay()
                lastDayStart = startCalendar.timeInMillis
                lastDayEnd = endCalendar.timeInMillis
                prevSince = prevStartCalendar.timeInMillis
                prevUntil = prevEndCalendar.timeInMillis
            }
            // day14 sums every entry in the same block that was used to pick the anchor.
            ActivityStats.StatsTarget.day14 -> {
                lastDayStart = prevDay
                lastDayEnd = currDay
                prevSince = 0
                prevUntil = 0
            }
        }

        // Keeps the ascending order; an entry with a null sum_at gives null, which the range check
        // treats as outside.
        val statsListByPeriod = statsList.filter {
            it.sum_at?.time in lastDayStart until lastDayEnd
        }

        var schemaVersion: Long? = null
        var clientVersion: String? = null
        // For non-session periods the versions end up as those of the newest entry in the range.
        for (stat in statsListByPeriod) {
            if (period != ActivityStats.StatsTarget.session) {
                schemaVersion = stat.schema_version
                clientVersion = stat.client_version
            }

            // Each entry counts as one launch; launch types other than normal and notification are
            // counted only here.
            result.us_launch_all++

            when (stat.launchType) {
                ActivityStats.LaunchType.normal -> result.us_launch_normal++
                ActivityStats.LaunchType.notification -> result.us_launch_notification++
                else -> {}
            }

            result.us_pv_all += stat.pv_all
            result.us_pv_detail += stat.pv_all_detail
            result.us_pc_all += stat.pc_all
            result.us_pc_channels += stat.pc_channels

            // a session result is a clone of its latest entry, so only the us_ counters are summed
            when (period) {
                ActivityStats.StatsTarget.daily -> {
                    // daily adds the detailed counters only for entries on the anchor's own day,
                    // while the us_ counters above cover all 14 days.
                    if (stat.sum_at?.time !in prevSince until prevUntil) continue
                }
                ActivityStats.StatsTarget.day14 -> {
                }
                ActivityStats.StatsTarget.session -> continue
            }

            result.pv_all += stat.pv_all

            result.pv_channels_root += stat.pv_channels_root
            result.pv_notification_root += stat.pv_notification_root
            result.pv_mypage_root += stat.pv_mypage_root
            result.pv_search_root += stat.pv_search_root

            result.pv_all_detail += stat.pv_all_detail
            result.pv_channels_detail += stat.pv_channels_detail
            result.pv_mypage_detail += stat.pv_mypage_detail
            result.pv_search_detail += stat.pv_search_detail
            result.pv_notification_detail += stat.pv_notification_detail

            result.pc_all += stat.pc_all
            result.pc_channels += stat.pc_channels
            result.pc_notification += stat.pc_notification
            result.pc_detail += stat.pc_detail

            result.ss_duration += stat.ss_duration
            result.ss_count += stat.ss_count

            result.mw_all_detail_go += stat.mw_all_detail_go
            result.mw_all_detail_return += stat.mw_all_detail_return

            result.mw_channels_direct_go += stat.mw_channels_direct_go
            result.mw_channels_direct_return += stat.mw_channels_direct_return

            result.md_channels_direct_go += stat.md_channels_direct_go
            result.md_channels_direct_return += stat.md_channels_direct_return

            result.md_notification_direct_go += stat.md_notification_direct_go
            result.md_notification_direct_return += stat.md_notification_direct_return

            result.mw_channels_detail_go += stat.mw_channels_detail_go
            result.mw_channels_detail_return += stat.mw_channels_detail_return
            result.mw_notification_detail_go += stat.mw_notification_detail_go
            result.mw_notification_detail_return += stat.mw_notification_detail_return

            result.mw_notification_direct_go += stat.mw_notification_direct_go
            result.mw_notification_direct_return += stat.mw_notification_direct_return

            result.md_all_detail_go += stat.md_all_detail_go
            result.md_all_detail_return += stat.md_all_detail_return

            result.md_channels_detail_go += stat.md_channels_detail_go
            result.md_channels_detail_return += stat.md_channels_detail_return
            result.md_notification_detail_go += stat.md_notification_detail_go
            result.md_notification_detail_return += stat.md_notification_detail_return

            result.mw_mypage_direct_go += stat.mw_mypage_direct_go
            result.mw_mypage_direct_return += stat.mw_mypage_direct_return
            result.mw_mypage_detail_go += stat.mw_mypage_detail_go
            result.mw_mypage_detail_return += stat.mw_mypage_detail_return

            result.mw_search_direct_go += stat.mw_search_direct_go
            result.mw_search_direct_return += stat.mw_search_direct_return
            result.mw_search_detail_go += stat.mw_search_detail_go
            result.mw_search_detail_return += stat.mw_search_detail_return

            result.md_mypage_direct_go += stat.md_mypage_direct_go
            result.md_mypage_direct_return += stat.md_mypage_direct_return
            result.md_mypage_detail_go += stat.md_mypage_detail_go
            result.md_mypage_detail_return += stat.md_mypage_detail_return

            result.md_search_direct_go += stat.md_search_direct_go
            result.md_search_direct_return += stat.md_search_direct_return
            result.md_search_detail_go += stat.md_search_detail_go
            result.md_search_detail_return += stat.md_search_detail_return
        }

        if (period != ActivityStats.StatsTarget.session) {
            result.schema_version = schemaVersion
            result.client_version = clientVersion
        }

        // Share of launches that came from notifications, 0 when there are none; e.g. 3
        // notification launches out of 12 give 0.25. The zero check also keeps the division from
        // dividing by zero.
        result.us_launch_notification_ratio = if (result.us_launch_all.toFloat() != 0f && result.us_launch_notification.toFloat() != 0f)
            result.us_launch_notification.toFloat() / result.us_launch_all.toFloat()
        else
            0f

        // Session keeps the anchor's sum_at; daily stamps the anchor's day start; day14 stamps the
        // day 14 days after until.
        when (period) {
            ActivityStats.StatsTarget.session -> {}
            ActivityStats.StatsTarget.daily -> {
                val endCalendar = lastStatsCalendar.clone() as Calendar
                endCalendar.truncateToDay()
                result.sum_at = endCalendar.time
            }
            ActivityStats.StatsTarget.day14 -> {
                val endCalendar = untilCalendar.clone() as Calendar
                endCalendar.add(Calendar.DATE, 14)
                endCalendar.truncateToDay()
                result.sum_at = endCalendar.time
            }
        }

        return result
    }
}
