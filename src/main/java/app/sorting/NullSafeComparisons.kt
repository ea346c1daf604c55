/*
 * Compares possibly null values, placing null before any non-null value; identical references
 * compare equal.
 */
package app.sorting

object NullSafeComparisons {
    @JvmStatic
    fun <T : Comparable<T>?> compareNullable(a: T?, b: T?): Int {
        if (a === b) {
            return 0
        }
        if (a == null) {
            return -1
        }
        if (b == null) {
            return 1
        }
        return a.compareTo(b)
    }
}
