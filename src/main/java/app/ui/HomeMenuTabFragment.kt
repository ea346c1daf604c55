/*
 * Root of the home menu tab. It creates a ChannelFragment from the given arguments and reports
 * that fragment's page uri. On save it writes each channel's scroll position as a
 * "position:offset" string, together with the current channel id.
 */
package app.ui

import android.os.Bundle
import android.util.SparseArray
import app.fragment.BaseFragment
import app.fragment.ManagedFragment
import app.scroll.ScrollPosition
import app.ui2.PageType

/**
 * 首页菜单Tab 根Fragment
 */
class HomeMenuTabFragment : MenuTabRootFragment() {

    override val tabTag = "MenuHomeTabFragment"
    override fun getPageType(): PageType = PageType.HOME

    override fun getPageUri(): String? {
        return (currentFragment as? BaseFragment)?.getPageUri()
    }

    override fun createFragment(args: Bundle?): ManagedFragment {
        return ChannelFragment().apply { arguments = args }
    }

    /**
     * Returns null when the current fragment is not a ChannelFragment. channelIds and
     * listPositions share indexes. For example, channel 7 at position 5 with offset -120 is stored
     * as 7 and "5:-120". A channel with no state keeps a null string.
     */
    override fun saveState(): Bundle? {
        val fragment = currentFragment
        val channelFragment: ChannelFragment = fragment as? ChannelFragment ?: return null
        val fragmentStates: SparseArray<ScrollPosition> = channelFragment.fragmentStates
        val size = fragmentStates.size()
        val channelIds = IntArray(size)
        val positions = arrayOfNulls<String>(size)
        for (i in 0 until size) {
            channelIds[i] = fragmentStates.keyAt(i)
            val state = fragmentStates.valueAt(i)
            positions[i] = if (state == null) null else state.position.toString() + ":" + state.offset
        }

        return Bundle().apply {
            putIntArray("channelIds", channelIds)
            putStringArray("listPositions", positions)
            putInt(ChannelFragment.KEY_CHANNEL_ID, channelFragment.currentChannelId())
        }
    }
}
