/*
 * Orders ActivityStats ascending by sum_at in epoch milliseconds; a missing sum_at counts as 0 and
 * sorts first.
 */
package jp.zallelix.app.model.activity

import java.util.Comparator

class ActivityStatsDateComparator<T> : Comparator<ActivityStats?> {
    override fun compare(obj1: ActivityStats?, obj2: ActivityStats?): Int {
        return compareValues<Long>(
            if (obj1!!.sum_at == null) 0 else obj1.sum_at!!.time,
            if (obj2!!.sum_at == null) 0 else obj2.sum_at!!.time
        )
    }
}
