/*
 * Orders ResolveInfo entries by ShareIntentTask's priorityOf, lower values first, and breaks ties
 * with the platform display-name comparator.
 */
package app.action

import android.content.pm.ResolveInfo
import android.content.pm.ResolveInfo.DisplayNameComparator

class ShareTargetComparator(private val defaultComparator: DisplayNameComparator) : Comparator<Any> {

    override fun compare(o1: Any?, o2: Any?): Int {
        // Each element must be a ResolveInfo or null, because any other type makes this cast throw
        // ClassCastException.
        val info1 = o1 as ResolveInfo?
        val info2 = o2 as ResolveInfo?

        val p1: Int = ShareIntentTask.ShareTargetPriority.priorityOf(info1)
        val p2: Int = ShareIntentTask.ShareTargetPriority.priorityOf(info2)

        val priorityCompare = p1.compareTo(p2)

        return if (priorityCompare == 0) defaultComparator.compare(info1, info2) else priorityCompare
    }

}
