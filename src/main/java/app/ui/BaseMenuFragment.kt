package app.ui

import android.view.View
import android.view.ViewGroup
import app.fragment.NodeListFragment

abstract class BaseMenuFragment : TabFragmentBase(),
                                  MenuTabRootFragment.TabCallback,
                                  MenuTabRootFragment.TabContent {

    var selected: Boolean = false

    var isTransitioning: Boolean = false

    /** The transition has ended; a completion posted while [transitionPending] then runs once. */
    var transitionReady: Boolean = false

    var transitionPending: Boolean = false

    final override val rootView: View
        get() = getBinding().root
    final override val contentContainer: ViewGroup
        get() = getBinding().contentContainer

    final override fun runAfterTransition(callback: Runnable?, clearStack: Boolean) {

        // The callback runs when the tab is shown again only if this tab is still selected.
        val restore = Runnable { if (selected) callback?.run() }
        runWhenShown(restore, clearStack)

        // The scroll path runs the callback only if this tab is no longer selected, so the
        // callback runs through one path, not both.
        val proceed = Runnable { if (!selected) callback?.run() }

        // A list content scrolls back first and runs the callback itself when it started scrolling
        val listFragment = findContentFragment(contentKey()) as? NodeListFragment
        val scroller = listFragment?.scrollController
        if (scroller != null) {
            scroller.setSmoothScroll(clearStack)
            // When scrolling to the top does not start, the callback runs at once.
            if (!scroller.scrollToTop(proceed)) {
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
