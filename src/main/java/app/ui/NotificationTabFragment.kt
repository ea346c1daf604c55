/*
 * Hosts the notification tab: builds a MyNotificationsFragment from the given arguments and
 * reports the NOTIFICATION page type. Back-key names and saved state are taken from the current or
 * top child, and both return null when there is no suitable child.
 */
package app.ui

import android.os.Bundle
import app.fragment.ManagedFragment
import app.ui2.PageType

class NotificationTabFragment : MenuTabRootFragment() {
	override fun getBackKeyName(): String? {
		val fragment = currentFragment
		return if (fragment != null) fragment!!.getBackKeyName() else null
	}

	fun getFieldName(): String = tabTag

	override fun createFragment(args: Bundle?): ManagedFragment {
		var fragment = MyNotificationsFragment()
		fragment.setArguments(args)
		return fragment
	}

	override fun getPageType(): PageType = tabType

	override fun saveState(): Bundle? {
		val fragment = getTopFragment() as? MyNotificationsFragment
		return if (fragment != null) fragment!!.saveInitialTabState() else null
	}

	override val tabTag: String = "MenuNotificationTabFragment"
	val tabType: PageType = PageType.NOTIFICATION

}
