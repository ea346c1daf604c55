/*
 * Root of the my-page menu tab. It creates a MyMenuFragment from the arguments and saves state
 * through that fragment's saveInitialTabState.
 */
package app.ui

import android.os.Bundle
import app.fragment.BaseFragment
import app.fragment.ManagedFragment
import app.ui2.PageType

/**
 * 我的菜单 Tab 根 Fragment
 */
class MyPageMenuTabFragment : MenuTabRootFragment() {

    override val tabTag = "MenuMyMenuTabFragment"
    override fun getPageType(): PageType = PageType.MY_PAGE

    override fun getPageUri(): String? {
        return (currentFragment as? BaseFragment)?.getPageUri()
    }

    override fun createFragment(args: Bundle?): ManagedFragment {
        return MyMenuFragment().apply { arguments = args }
    }

    /**
     * Returns null when the current fragment is not a MyMenuFragment.
     */
    override fun saveState(): Bundle? {
        val fragment = currentFragment
        return (fragment as? MyMenuFragment)?.saveInitialTabState()
    }
}
