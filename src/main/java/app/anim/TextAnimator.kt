/*
 * Calls pair up: begin before changing the view, end after.
 */
package app.anim

/**
 * Animates a change made to a view between [begin] and [end]: begin keeps how the view looks now,
 * end fades from that look to the changed one.
 */
interface TextAnimator {
    fun begin()

    fun end()
}
