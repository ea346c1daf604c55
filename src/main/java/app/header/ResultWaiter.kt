/*
 * Holds at most one pending Boolean callback, and complete passes the value to it.
 */
package app.header

import app.fragment.ManagedFragment
import app.view.Callback2

class ResultWaiter(
    val owner: ManagedFragment,
    val retainOwner: Boolean
) {
    internal var requestCode = 2001
    internal var resultCode = 2002
    internal var pendingResult: Callback2<in Boolean>? = null
    internal var resultPending = false

    /**
     * The callback is cleared before it runs, so a second or re-entrant complete finds nothing to
     * call.
     */
    fun complete(value: Boolean) {
        val callback = pendingResult
        pendingResult = null
        resultPending = false
        callback?.onResult(value)
    }
}
