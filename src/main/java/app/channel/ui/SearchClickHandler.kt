/*
 * Routes clicks on the search panel's delete, exec and favorite buttons by view id. Delete clears
 * the input and hides the keyboard. Exec tracks every stored search action and then runs
 * panel.search. Favorite flips the button first, then runs a keyword follow or unfollow endpoint;
 * SearchResultCallback handles the result, and KeywordSearchTask runs on success.
 */
package app.channel.ui

import android.view.View
import app.action.EndPointAction
import app.action.FollowAction
import app.action.UnfollowAction
import app.fragment.ManagedFragment
import app.ui2.ViewActions.ViewClickBase
import app.view.BehaviorTracker
import app.view.KeyboardUtils
import jp.zallelix.app.R
import jp.zallelix.app.data.NodeAction

class SearchClickHandler(
    val panel: SearchPanel,
    fragment: ManagedFragment?
): ViewClickBase(fragment) {

    override fun onClick(v: View) {
        val fragment = panel.fragment
        val binding = panel.binding
        when (v.id) {
            R.id.btn_cmp_search_delete -> {
                BehaviorTracker.getInstance().trackBuiltIn(panel.getHost(), "search_close", null, null)
                binding.searchInput.editableText.clear()
                KeyboardUtils.hideKeyboard(fragment?.getHostActivity())
            }

            R.id.btn_cmp_search_exec -> {
                val actions = panel.actions
                // With no search fields from setActions, exec neither tracks nor searches.
                if (actions.isEmpty()) return
                actions.values.forEach { action ->
                    BehaviorTracker.getInstance().trackTapEvent(panel.getHost(), action, null, null)
                }
                panel.search(explicit = false)
            }

            R.id.btn_cmp_search_favorite -> {
                val favoriteButton = binding.favoriteButton
                val updated = !favoriteButton.followed
                // The button is flipped before the request, and SearchResultCallback inverts it
                // again when the result status is not 3.
                favoriteButton.setFollowed(updated)

                val action = if(updated) panel.followAction else panel.unfollowAction
                if (action == null) return

                val keyword = binding.searchInput.text.toString().trim()
                // The keyword is trimmed, so input of only spaces counts as empty.
                if (keyword.isEmpty() || fragment == null) return

                val callback = KeywordSearchTask(panel, keyword, updated)
                // A copy of the action is tracked with its URI filled in, so the original action's
                // URI stays a template for later keywords.
                BehaviorTracker.getInstance().trackTapEvent(panel.getHost(), NodeAction().apply {
                    action_type = action.action_type
                    event_type = action.event_type
                    field = action.field
                    uri = action.uri?.let { it.replace("%{keyword}", keyword) }
                }, null, null)

                val endPoint: EndPointAction = if(updated) FollowAction.KeywordFollowAction(fragment, action, keyword) else UnfollowAction.KeywordUnfollowAction(fragment, action, keyword)
                endPoint.callback = ManagedFragment.Purpose.BLOCK
                endPoint.execute(SearchResultCallback(endPoint, callback, panel, keyword))
            }
        }
    }
}
