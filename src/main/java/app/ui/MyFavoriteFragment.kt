/*
 * Hosts the favorite tabs under a header titled with the favorite label, creating a
 * FavoriteFragment for each tab's feed. Tab keys resolve through FavoriteTab.LOOKUP, and each page
 * receives its key and an optional initial action in its argument bundle.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.fragment.BaseFragment
import app.header.HeaderController
import jp.zallelix.app.R
import jp.zallelix.app.data.NodeAction

class MyFavoriteFragment : TabFragmentBase() {
    private val fieldName = "my_favorite"
    private val defaultUri = "app://my_favorite"

    override fun getFieldName(): String {
        return fieldName
    }

    override fun getDefaultUri(): String {
        return defaultUri
    }

    override fun createFragment(): TabFeedFragmentBase {
        return FavoriteFragment()
    }

    override fun createTabHeader(): HeaderController {
        val controller = HeaderController()
        controller.setLeftMode(2)
        controller.setTitle(getString(R.string.label_header_favorite))
        return controller
    }

    /**
     * Returns the matched tab's title resource id; a key that LOOKUP does not know fails the !!
     * with a NullPointerException.
     */
    override fun getPagePosition(key: String): Int {
        val type = FavoriteFragment.FavoriteTab.LOOKUP.find(key)
        return type!!.titleRes
    }

    override fun getPageTimestamp(key: String): Long {
        val type = FavoriteFragment.FavoriteTab.LOOKUP.find(key)
        // Same value for every tab: the session's uriFlagVersion, or -1 without a session.
        return type!!.count
    }

    override fun buildPageArguments(key: String, action: NodeAction?): Bundle {
        val bundle = Bundle()
        // The initial action is stored only when given, so readers must allow for the key being
        // absent.
        if (action != null) {
            bundle.putSerializable("TabFeedFragment_Key_Initial_Action", action)
        }
        bundle.putString("TabFeedFragment_Key_TabFeed_Key", key)
        return bundle
    }

    override fun getTransitionType(): BaseFragment.TransitionType? {
        return BaseFragment.TransitionType.PRESENT
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        return view
    }
}
