package app.ui

import android.view.View
import android.view.ViewGroup
import app.fragment.NodeListFragment

abstract class BaseMenuFragment : TabFragmentBase(),
                                  MenuTabRootFragment.TabCallback,
                                  MenuTabRootFragment.TabContent {

    var selected: Boolean = false

    /** The transition has ended; a completion posted while [transitionPending] then runs once. */
    var transitionReady: Boolean = false

    var transitionPending: Boolean = false

    final override fun getRootView(): View = binding.root
    final override fun getContentContainer(): ViewGroup = binding.contentFrame

    final override fun runAfterTransition(callback: Runnable?, clearStack: Boolean) {

        // The callback runs when the tab is shown again only if this tab is still selected.
        val restore = Runnable { if (selected) callback?.run() }
        setCurrentTab(restore, clearStack)

        // The scroll path runs the callback only if this tab is no longer selected, so the
        // callback runs through one path, not both.
        val proceed = Runnable { if (!selected) callback?.run() }

        // A list content scrolls back first and runs the callback itself when it started scrolling
        val listFragment = getFragmentAt(currentPosition) as? NodeListFragment
        val scroller = listFragment?.listHost
        if (scroller != null) {
            scroller.scrollToTop(clearStack)
            // When the callback cannot be posted on the list, it runs at once.
            if (!scroller.post(proceed)) {
                proceed.run()
            }
            return
        }
        proceed.run()
    }

    override fun isBackHandled(): Boolean {
        return false
    }

    companion object {

        private const val DEFAULT_FLAGS = 0
    }
}
