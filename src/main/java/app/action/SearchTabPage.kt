/*
 * Builds a footer-menu move action to the SEARCH route and passes the node's keyword, when there
 * is one, to the search screen as its first tab input.
 */
package app.action

import android.os.Bundle
import app.fragment.ManagedFragment
import jp.zallelix.app.activity.AppRoute
import jp.zallelix.app.data.NodeData

class SearchTabPage(fragment: ManagedFragment, data: NodeData?) : FooterMenuMoveAction(fragment, buildRoute(data), null) {

    companion object {
        private fun buildRoute(data: NodeData?): AppRoute {
            val keyword = if (data != null) data.keyword else null

            val r = AppRoute("SEARCH")

            val args = Bundle()
            // When data or its keyword is null, the route still gets an args Bundle, just an empty
            // one.
            if (keyword != null) args.putString("MySearchFragment_Initial_Tab_Input_Keyword", keyword)
            r.mainArgs = args

            return r
        }

    }

}
