/*
 * Declares getters for a nullable anchor HintManager and nullable X and Y offsets.
 */
package app.header

interface HintLayoutSource {
    fun getAnchor(): HintManager?
    fun getOffsetX(): Float?
    fun getOffsetY(): Float?
}
