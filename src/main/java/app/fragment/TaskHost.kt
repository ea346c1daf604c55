/*
 * Accepts runnables to post and reports through isReady whether it is ready.
 */
package app.fragment

interface TaskHost {
    fun post(task: Runnable)

    fun isReady(): Boolean
}
