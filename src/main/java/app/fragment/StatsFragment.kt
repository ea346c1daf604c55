package app.fragment

import jp.zallelix.app.model.activity.ActivityStats

/**
 * A screen counted in the usage statistics under its own event; isCached tells that its page came
 * from the session's cache rather than a request.
 */
interface StatsFragment {
    fun getStatsEvent(): ActivityStats.StatsEvent

    fun isCached(): Boolean
}
