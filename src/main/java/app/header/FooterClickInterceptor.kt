/*
 * Routes footer button clicks to tab navigation. Each of the five footer buttons maps to a
 * PageType. The delegate is told of the choice, then FooterNavigator.selectMenu switches tabs with
 * animation and passes the click callback on as its onDone.
 */
package app.header

import android.view.View
import app.ui.MainController
import app.ui2.ChannelActionEvent
import app.ui2.PageType
import app.ui2.ViewActions

class FooterClickInterceptor internal constructor(
    fragment: MainController, owner: FooterNavigator
) : ViewActions.ViewCallbackBase(fragment) {

    val owner: FooterNavigator = owner

    override fun onViewClick(view: View, callback: ChannelActionEvent) {
        val owner = this.owner
        val menuView = owner.menuRef.get()
        // menuRef is weak, so the footer view may already be gone; the click then only runs its
        // callback.
        if (menuView == null) {
            callback.run()
            return
        }

        // Views that are not footer buttons only run the callback
        val clickedMenu: PageType? = when {
            view == menuView.channelButton -> PageType.CHANNEL
            view == menuView.searchButton -> PageType.SEARCH
            view == menuView.homeButton -> PageType.HOME
            view == menuView.notificationsButton -> PageType.NOTIFICATION
            view == menuView.myPageButton -> PageType.MY_PAGE
            else -> null
        }

        if (clickedMenu == null) {
            callback.run()
            return
        }

        owner.delegateRef.get()?.onMenuSelected(clickedMenu)
        owner.selectMenu(clickedMenu, true, callback)
    }
}
