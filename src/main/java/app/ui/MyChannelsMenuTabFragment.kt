package app.ui

import android.os.Bundle
import app.fragment.BaseFragment
import app.fragment.ManagedFragment
import app.ui2.PageType

/**
 * 我的频道菜单Tab 根Fragment
 */
class MyChannelsMenuTabFragment : MenuTabRootFragment() {

    override val tabTag = "MenuMyChannelsTabFragment"
    override fun getPageType(): PageType = PageType.CHANNEL

    override fun getPageUri(): String? {
        return (currentFragment as? BaseFragment)?.getPageUri()
    }

    /**
     * If a bundle is given, it is changed in place, and a uri it already has is kept.
     */
    override fun createFragment(args: Bundle?): ManagedFragment {
        val fragmentArgs = args ?: Bundle()
        if (fragmentArgs.getString("page_uri") == null) {
            fragmentArgs.putString("page_uri", "app://my_channels")
        }

        return MyChannelsFragment().apply { arguments = fragmentArgs }
    }

    override fun saveState(): Bundle? {
        return null
    }
}
