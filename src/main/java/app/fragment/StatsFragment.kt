package app.fragment

import jp.zallelix.app.model.activity.ActivityStats

/**
 * A screen whose page views count under its own stats event; [isCached] tells whether it showed
 * cached data.
 */
interface StatsFragment {
    fun getStatsEvent(): ActivityStats.StatsEvent

    fun isCached(): Boolean
}
