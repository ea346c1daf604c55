/*
 * Puts the keyword in place of %{keyword} in the panel's follow URI and passes the result to
 * SessionManager with the followed flag; without a follow URI it does nothing.
 */
package app.channel.ui

import jp.zallelix.app.data.SessionManager

class KeywordSearchTask(
    val panel: SearchPanel,
    val keyword: String,
    val followed: Boolean
): Runnable {

    override fun run() {
        val uri = panel.followAction?.uri ?: return
        SessionManager.instance.onUriChanged(uri.replace("%{keyword}", keyword), followed)
    }
}
