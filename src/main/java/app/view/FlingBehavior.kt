/*
 * Plain static fields that callers read and write directly through JvmField; nothing here updates
 * them.
 */
package app.view

/**
 * The page view being timed: the page shown and since when, and the page hidden last with how long
 * it was shown.
 */
object FlingBehavior {
    @JvmField var currentPage: String? = null
    @JvmField var startedAt: Long = 0L
    @JvmField var previousPage: String? = null
    @JvmField var previousDuration: Long = 0L
}
