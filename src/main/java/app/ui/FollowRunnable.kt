/*
 * Applies the outcome of a follow or unfollow action on a node page once the action has finished.
 * On success it stores the follow flag on the page. Unless the action was dismissed, it also
 * blinks the footer search button after a follow, marks the search tab (brand or keyword, chosen
 * by the action's URI) for clearing, and sends follow or unfollow analytics. On any other status
 * it sets the header follow button back to the opposite of followed.
 */
package app.ui

import app.action.EndPointAction
import app.action.StatefulMoveTask
import app.header.FooterNavigator
import app.ui2.PageType
import app.view.AnalyticsTracker
import app.view.UrlCodec

class FollowRunnable(val fragment: NodeFragment,
        val action: EndPointAction,
        val followed: Boolean) : Runnable {

    override fun run() {
        val status = action.getStatus()
        // Success marks the follow result that updates the page and tabs; any other status only
        // records the toggled follow state.
        val isSearch = status == StatefulMoveTask.STATUS_SUCCEEDED

        // A dismissed action still mirrors the follow flag onto the page on success, but skips
        // tab and analytics work.
        if (action.dismissed) {
            val page = fragment.getPage()
            if (page != null && isSearch) {
                page.isFollowed = followed
            }
            return
        }

        if (isSearch) {
            val page = fragment.getPage()
            if (page != null) {
                page.isFollowed = followed
                val a = fragment.getPageType()
                val q = action.action

                // The search-tab work is skipped when the page type is unknown or the page is the
                // search page itself.
                if (a != null && a != PageType.SEARCH) {
                    val tabRoot = fragment.getRootMenu()
                    if (tabRoot != null) {

                        var clearTab: SearchTabFragment.SearchTab? = null
                        if (followed) {
                            val searchTabView = tabRoot.menuController.menuRef.get()
                            if (searchTabView != null) {
                                FooterNavigator.playBlink(
                                    searchTabView.searchButtonIcon,
                                    searchTabView.labelSearch
                                )
                            }
                        }

                        val search = tabRoot.getContentFragment(PageType.SEARCH)
                        val sf1 = search as? MySearchFragment
                        // A URI containing "/brands/" marks the BRAND tab, and one containing
                        // "/keywords/" marks the KEYWORD tab, for clearing under its searchKey;
                        // any other URI marks nothing.
                        if (sf1 != null && q != null && !UrlCodec.isNullOrEmpty(q.uri)) {
                            if (q.uri?.contains("/brands/") == true) {
                                clearTab = SearchTabFragment.SearchTab.BRAND
                            } else if (q.uri?.contains("/keywords/") == true) {
                                clearTab = SearchTabFragment.SearchTab.KEYWORD
                            }

                            if (clearTab != null) {
                                sf1.pendingClearTabs.put(clearTab.searchKey, true)
                            }
                        }
                    }
                }

                // With no host activity only the analytics are skipped; the page flag and pending
                // tab clear are already applied.
                val b = fragment.getHostActivity() ?: return

                if (followed) {
                    AnalyticsTracker.trackFollow(b, page.header?.page_title, q)
                } else {
                    AnalyticsTracker.trackUnfollow(b, page.header?.page_title)
                }
            }
        } else {
            // Reverts the header button: a failed follow (followed true) shows the not-followed
            // state again.
            fragment.headerButtons?.setFollowed(!followed)
        }
    }
}
