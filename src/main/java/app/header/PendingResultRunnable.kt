/*
 * Calls complete on the ResultWaiter with the stored result when run.
 */
package app.header

class PendingResultRunnable(
    private val owner: ResultWaiter,
    private val result: Boolean
) : Runnable {
    override fun run() {
        owner.complete(result)
    }
}
