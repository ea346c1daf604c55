/*
 * Opens the keyword list screen as a fragment action, with the page URI stored in the fragment
 * arguments, and never lets it chain after another MoveTask.
 */
package app.action

import android.os.Bundle
import app.fragment.ManagedFragment
import app.ui.KeywordListFragment

class KeywordListPage(owner: ManagedFragment) : FragmentAction(owner) {

    override fun canChainAfter(action: MoveTask): Boolean {
        return false
    }

    override fun createFragment(): ManagedFragment {
        return KeywordListFragment().also { fragment ->
            fragment.arguments = Bundle().also {
                it.putString("page_uri", "app://keywords/list")
            }
        }
    }

}
