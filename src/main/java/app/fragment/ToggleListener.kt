/*
 * Single callback that receives a position and its new checked state.
 */
package app.fragment

fun interface ToggleListener {
    fun onToggle(position: Int, isChecked: Boolean)
}
