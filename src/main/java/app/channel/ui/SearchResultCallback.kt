/*
 * Runs after a keyword follow or unfollow endpoint finishes. It does nothing if the action was
 * dismissed. On status 3 it runs the follow-up task and reports the keyword, the action and the
 * current favorite state to the fragment; on any other status it inverts the favorite button again
 * and shows it while the panel is active.
 */
package app.channel.ui

import android.view.View
import app.action.EndPointAction
import app.view.ViewUtils

class SearchResultCallback(
    val action: EndPointAction,
    onDone: KeywordSearchTask?,
    val panel: SearchPanel,
    val keyword: String
): Runnable {

    val onDone: Runnable? = onDone

    override fun run() {
        if (action.dismissed) return

        when (action.status) {
            3 -> {
                onDone?.run()
                val listener = panel.fragment as? SearchPanel.SearchPanelListener
                if (listener != null) {
                    listener.onActionSelected(keyword, action.action, panel.binding.favoriteButton.followed)
                }
            }
            else -> {
                val favoriteButton = panel.binding.favoriteButton
                val updated = !favoriteButton.followed
                if (panel.active) {
                    favoriteButton.setFollowed(updated)
                    ViewUtils.setVisibilityIfChanged(favoriteButton, View.VISIBLE)
                }
            }
        }
    }
}
