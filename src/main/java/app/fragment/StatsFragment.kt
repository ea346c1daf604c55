/*
 * Implementers must supply a stats event, while isCached stays false unless overridden.
 */
package app.fragment

import jp.zallelix.app.model.activity.ActivityStats

/** Fragments whose page views count for the activity stats under their own event. */
interface StatsFragment {
    fun getStatsEvent(): ActivityStats.StatsEvent

    /** Whether the page shows data kept from before rather than freshly loaded. */
    fun isCached(): Boolean = false
}
