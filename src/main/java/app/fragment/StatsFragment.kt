package app.fragment

import jp.zallelix.app.model.activity.ActivityStats

/** A screen that reports its own stats event on page views, and whether its page came from the cache. */
interface StatsFragment {
    fun getStatsEvent(): ActivityStats.StatsEvent

    fun isCached(): Boolean = false
}
