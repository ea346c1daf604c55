/*
 * Retries showing a hint by calling the owner's tryShow with the retry count raised by one.
 */
package app.header

import jp.zallelix.app.data.NodeHint

class HintRetryTask(
        private val owner: HintManager.ShownState,
        private val hint: NodeHint,
        private val retryCount: Int,
        private val onDone: Runnable?
) : Runnable {
    override fun run() = owner.tryShow(hint, retryCount + 1, onDone)
}
