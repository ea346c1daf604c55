/*
 * Contract for a source that reports whether stats are enabled and supplies a stats event.
 */
package app.fragment

import jp.zallelix.app.model.activity.ActivityStats

interface ActivityStatsProvider {
    fun isEnabled(): Boolean
    fun getStats(): ActivityStats.StatsEvent
}
