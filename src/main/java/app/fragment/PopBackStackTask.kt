/*
 * Deferred task that waits for and runs the manager's pending transactions, passing the stored
 * index minus one.
 */
package app.fragment

import androidx.fragment.app.FragmentManager
import app.ui2.PendingAction

class PopBackStackTask(val manager: FragmentManager, val callback: PendingAction, val index: Int) : Runnable {
    override fun run() {
        ManagedFragment.PendingTransactionWaiter.waitAndExecutePendingTransactions(manager, callback, this.index - 1)
    }
}
