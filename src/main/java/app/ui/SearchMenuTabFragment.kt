/*
 * Root of the search menu tab. It creates a MySearchFragment from the arguments, reports the
 * current fragment's page uri, and saves that fragment's initial tab state.
 */
package app.ui

import android.os.Bundle
import app.fragment.BaseFragment
import app.fragment.ManagedFragment
import app.ui2.PageType

/**
 * 键词检索菜单 Tab 根 Fragment
 */
class SearchMenuTabFragment : MenuTabRootFragment() {

    override val tabTag = "MenuSearchTabFragment"
    override fun getPageType(): PageType = PageType.SEARCH

    override fun getPageUri(): String? {
        return (currentFragment as? BaseFragment)?.getPageUri()
    }

    override fun createFragment(args: Bundle?): ManagedFragment {
        return MySearchFragment().apply { arguments = args }
    }

    override fun saveState(): Bundle? {
        val fragment = currentFragment
        // Null when the visible fragment is not a MySearchFragment.
        return (fragment as? MySearchFragment)?.saveInitialTabState()
    }
}
