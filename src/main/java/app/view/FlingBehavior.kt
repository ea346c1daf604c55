package app.view

/**
 * The page whose view BehaviorTracker last tracked, when it started, and the page hidden before
 * it with how long it was shown.
 */
object FlingBehavior {
    @JvmField var currentPage: String? = null
    @JvmField var startedAt = 0L
    @JvmField var previousPage: String? = null
    @JvmField var previousDuration = 0L
}
