/*
 * Connects a tab page's recycler to RecyclerHost: stopAllItems triggers a state-keeping reload,
 * and the offset is the tab's item count.
 */
package app.ui

import app.header.RecyclerHost
import jp.zallelix.app.view.AntennaRecyclerView

class TabFeedPagingHelper(
    private val tabFragment: TabFeedFragmentBase,
    recyclerView: AntennaRecyclerView?
) : RecyclerHost(tabFragment, recyclerView) {
    override fun stopAllItems() {
        tabFragment.reload(true)
    }

    override fun computeOffset(): Long {
        return tabFragment.tabItemCount
    }
}
