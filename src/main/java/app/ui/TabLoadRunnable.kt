/*
 * Finishes a tab screen for a FragmentApiCallback. run always hides the fragment's block view.
 * Only when hasResult is true does it apply the returned pages, show the tabs and pager, install a
 * new TabPagerAdapter and select the starting page. It then wires the tab layout to the pager and
 * the fragment before calling onTabsReset.
 */
package app.ui

import android.view.View
import app.ui.TabFragmentBase.TabPagerAdapter
import app.view.ViewUtils
import jp.zallelix.app.data.NodePage
import java.util.LinkedHashMap

class TabLoadRunnable : Runnable {

    val caller: FragmentApiCallback
    val hasResult: kotlin.Boolean
    constructor(caller: FragmentApiCallback, flag: kotlin.Boolean) {
        this.caller = caller
        this.hasResult = flag;
    }

    override fun run() {
        val fragment = this.caller.fragment2
        fragment.setBlockVisible(false)
        if (this.hasResult) {

            val pages: LinkedHashMap<String, NodePage>? = this.caller.responseBody?.pages
            // A null or empty page map leaves the fragment's current pages as they are.
            if (pages != null && ! pages.isEmpty()) {
                fragment.setTabPages(pages)
            }
            fragment.binding.tabLayout.visibility = View.VISIBLE
            ViewUtils.setVisibilityIfChanged(fragment.binding.viewPager, View.VISIBLE)

            val adapter =
                TabPagerAdapter(fragment.childFragmentManager, fragment, fragment.binding.viewPager)
            fragment.tabAdapter = adapter
            fragment.binding.viewPager.setAdapter(fragment.tabAdapter);
            // A requested initial tab is consumed once
            val initialTabKey = fragment.initialTabKey
            val position: Int
            if (initialTabKey != null) {
                fragment.initialTabKey = null
                position = fragment.tabKeys.indexOf(initialTabKey)
            } else {
                position = -1
            }
            // indexOf gives -1 for an unknown key, so 0, -1 and no requested key all select page 0
            // without setCurrentItem. Example: tabKeys [a, b] with key b gives position 1.
            if (position > 0) {
                fragment.binding.viewPager.setCurrentItem(position)
                fragment.onPageSelected(position)
            } else {
                fragment.onPageSelected(0)
            }

            fragment.binding.tabLayout.setViewPager(fragment.binding.viewPager)
            fragment.binding.tabLayout.setOnPageChangeListener(fragment)
            fragment.binding.tabLayout.setOnTabClickListener(fragment)

            fragment.onTabsReset()
        }
    }
}
