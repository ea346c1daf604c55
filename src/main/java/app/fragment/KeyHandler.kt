/*
 * Receives key presses and releases, returning a Boolean, and accepts posted runnables.
 */
package app.fragment

interface KeyHandler {
    fun onKey(keyCode: Int, pressed: Boolean): Boolean

    fun post(callback: Runnable): Boolean
}
