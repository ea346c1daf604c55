/*
 * Builds a tabbed screen on top of BaseFragment. onCreate resolves the screen URI from the session
 * action for getFieldName, and onCreateView inflates the layout, attaches the header, hides the
 * tab strip and pager, and starts fetchCommon for that URI. setTabPages turns an ordered
 * key-to-NodePage map into tabKeys, which sets the order, and tabEntries, which holds one TabEntry
 * per key. TabPagerAdapter, BadgeTabViewFactory and the lookup methods read both of these by index
 * or by key. Page callbacks recolour tab labels during swipes, mark the selected child feed
 * fragment and track tab clicks, while each tab's list position is saved to a Bundle and handed
 * back once per key to new page fragments.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.ogaclejapan.smarttablayout.AppSmartTabLayout
import java.lang.ref.WeakReference
import jp.zallelix.app.R
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.NodeAction
import jp.zallelix.app.data.NodePage
import jp.zallelix.app.data.NodePanel
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.net.data.ApiCommon
import jp.zallelix.app.view.ViewPagerBase
import app.databinding.FeedItemBinding2
import app.databinding.MainTabBinding
import app.fragment.BaseFragment
import app.fragment.BaseFragment.Mode
import app.fragment.LoaderProvider
import app.fragment.NetworkCallback
import app.header.BaseListController
import app.header.HeaderController
import app.panel.PagerAdapterBase
import app.scroll.ScrollPosition
import app.ui2.UIEventDispatcher
import app.ui2.ViewActions
import app.view.BehaviorTracker
import app.view.DateFormats
import app.view.ViewUtils
import kotlin.math.abs
import app.fragment.ManagedFragment.Purpose

/**
 * タブごとのページを [ViewPagerBase] で切り替えるフラグメントの基底。
 *  - タブ一覧の [NodePage] を `key → pagePosition / panels / actions` に展開して保持
 */
abstract class TabFragmentBase : BaseFragment(),
    HeaderController.HeaderListener,
    ViewPagerBase.OnPageChangeListener,
    AppSmartTabLayout.OnTabClickListener,
    LoaderProvider {

    /**
     * setCurrentTab always moves to INITIAL_INDEX. The two keys name the entries that
     * saveInitialTabState writes and restoreInitialPositions reads.
     */
    companion object {
        const val INITIAL_INDEX = 0
        private const val KEY_TAB_KEY = "TabFragmentBase_Key_Initial_TabKey"
        private const val KEY_TAB_POS = "TabFragmentBase_Key_Initial_Tab_ListPositions"
    }

    /**
     * Assigned in onCreateView. currentPosition, onDestroyView and the page callbacks read it, so
     * they must not run before the view exists.
     */
    lateinit var binding: MainTabBinding

    /** タブの panels/actions を保持する軽量データ */
    class TabEntry(tabKey: String, position: Int, page: NodePage, timestamp: Long) {
        /**
         * Comes from getPagePosition. BadgeTabViewFactory uses it as a string resource id and
         * treats 0 as no label.
         */
        val position: Int = position
        /**
         * Looked up with null and "reload", "append". When the page has no such action, onTabClick
         * tracks nothing and buildPageArguments receives null.
         */
        val reloadAction: NodeAction? = page.getAction(null, "reload", "append")
        val panels = ArrayList<NodePanel>()
        val emptyPanels = ArrayList<NodePanel>()
        val actions = ArrayList<NodeAction>()
        /**
         * Held weakly so the entry does not keep tab views alive. BadgeTabViewFactory sets
         * pageView and onPageScrolled reads it.
         */
        var pageView: WeakReference<View>? = null
        var headerView: WeakReference<View>? = null
        var timestamp: Long = timestamp

        init {
            // Only non-empty lists are copied, so a null list and an empty list both leave the
            // entry's list empty, and getPanels and getEmptyPanels then return null.
            page.empty_page?.panels?.takeIf { it.isNotEmpty() }?.let { emptyPanels.addAll(it) }
            page.panels?.takeIf { it.isNotEmpty() }?.let { panels.addAll(it) }
            page.actions?.takeIf { it.isNotEmpty() }?.let { actions.addAll(it) }
        }
    }

    /**
     * tabEntries and tabKeys are rebuilt together by setTabPages and cleared in onDestroy. Page
     * index i maps to tabKeys[i], and that key maps to its entry in tabEntries.
     */
    val tabEntries: MutableMap<String, TabEntry> = HashMap()
    val tabKeys: MutableList<String> = ArrayList()
    var tabHeader: HeaderController? = null
    var tabAdapter: TabPagerAdapter? = null
    /**
     * This is the feed fragment on screen when a drag starts. It is cleared once the pager goes
     * idle.
     */
    private var scrollingFragment: TabFeedFragmentBase? = null
    /**
     * Filled from the fragment arguments or from restoreTabState. TabPagerAdapter removes each
     * key's position as it creates that page, so every saved position is applied only once.
     */
    var initialTabKey: String? = null
    val initialPositions = HashMap<String, ScrollPosition?>()

    /**
     * Null when the session has no action for getFieldName. It also serves as the back key name.
     */
    var uri: String? = null

    abstract fun createTabHeader(): HeaderController
    abstract fun createFragment(): TabFeedFragmentBase
    abstract fun getFieldName(): String
    abstract fun getDefaultUri(): String

    abstract fun getPagePosition(key: String): Int
    abstract fun getPageTimestamp(key: String): Long
    abstract fun buildPageArguments(key: String, action: NodeAction?): Bundle

    final override fun getBackKeyName(): String? = uri
    override val mode: Mode get() = Mode.NONE
    open fun onTabSelected(position: Int, smooth: Boolean) {}
    open fun onTabsReset() {}

    override fun onAction(actionType: HeaderController.ActionType): Boolean = false
    final override fun isSwipeEnabled(): Boolean = false
    /**
     * Returns the list host of the child feed for the current page, or null while that page's
     * fragment does not exist.
     */
    final override fun getLoadController(): BaseListController<*>? =
        getFragmentAt(currentPosition)?.listHost

    /**
     * Returns null, never an empty list, both for an unknown key and for an entry with no empty
     * panels.
     */
    fun getEmptyPanels(key: String?): ArrayList<NodePanel>? {
        val e = tabEntries[key] ?: return null
        return if (e.emptyPanels.isNotEmpty()) e.emptyPanels else null
    }

    /**
     * Matches by tabKey, so the result does not depend on the order of
     * childFragmentManager.fragments. It returns null for an out-of-range index or a page whose
     * fragment has not been created.
     */
    fun getFragmentAt(i: Int): TabFeedFragmentBase? {
        val key = getKeyAt(i) ?: return null
        val list = childFragmentManager.fragments
        if (list.isEmpty()) return null
        for (f in list) {
            if (f is TabFeedFragmentBase && key == f.tabKey) return f
        }
        return null
    }

    /**
     * Bounds-checked: with 3 tabs, both getKeyAt(3) and getKeyAt(-1) return null.
     */
    fun getKeyAt(i: Int): String? =
        if (i in tabKeys.indices) tabKeys[i] else null

    /**
     * Returns -1 for a key that is not a current tab.
     */
    fun indexOfKey(key: String): Int = tabKeys.indexOf(key)

    fun getPanels(key: String?): List<NodePanel>? {
        val e = tabEntries[key] ?: return null
        return if (e.panels.isNotEmpty()) e.panels else null
    }

    /**
     * A null key and an unknown key both give null.
     */
    fun getTabAction(tabKey: String?): NodeAction? =
        tabKey?.let { tabEntries[it]?.reloadAction }

    /** 現在の active タブ位置 */
    val currentPosition: Int
        get() = binding.viewPager.currentItem

    /**
     * By default this uses the same side-margin dimension as the tab icon size. onCreateView
     * applies it as both the left and the right margin of the tab strip.
     */
    open fun getTabHeight(): Int =
        AppContext.metrics(requireContext()).dimens.tabSideMargin.toInt()

    fun getViewPager(): View = binding.viewPager as View

    /**
     * The uri is resolved before super.onCreate. No action gives null, which makes onCreateView
     * show an error dialog. An action with a null or empty uri gives getDefaultUri(), and any
     * other action gives its own uri.
     */
    final override fun onCreate(bundle: Bundle?) {
        val action = SessionManager.instance.getAction(getFieldName())
        uri = when {
            action == null -> null
            action.uri.isNullOrEmpty() -> getDefaultUri()
            else -> action.uri
        }
        super.onCreate(bundle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Saved tab key and positions are read from the arguments before any page fragment exists,
        // so TabPagerAdapter can hand them out.
        restoreInitialPositions(arguments)
        val iconSize = AppContext.metrics(requireContext()).dimens.tabSideMargin.toInt()

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tab_root, container, false)

        val header = createTabHeader()
        header.attach(this, binding.contentFrame, this)
        tabHeader = header

        binding.tabLayout.setCustomTabView(BadgeTabViewFactory(this, iconSize))
        ViewUtils.setLeftMargin(binding.tabLayout, getTabHeight(), false)
        ViewUtils.setRightMargin(binding.tabLayout, getTabHeight(), false)
        // The tab strip and pager both start hidden while the common data is fetched.
        binding.tabLayout.visibility = View.GONE
        binding.viewPager.visibility = View.GONE

        setOverlayLayout(binding.feedDividerFrame, binding.emptyStub)
        setBlockView(binding.progressFrame)

        val action = SessionManager.instance.getAction(getFieldName())
        val u = uri
        if (u != null) {
            // The callback carries the error string resource, and the overlay is shown with
            // purpose TRANSITION while the fetch runs.
            val callback: NetworkCallback<ApiCommon> = FragmentApiCallback(this)
            callback.errorCode = R.string.label_dialog_get_data_api_error
            callback.errorMsgId = 0
            callback.showOverlay(Purpose.TRANSITION)
            SessionManager.instance.fetchCommon(callback, u, true)
        } else {
            // With no uri, no fetch is made and an error dialog is shown instead.
            showErrorDialog(0, "URI取得失敗")
        }
        return binding.root
    }

    final override fun onResume() {
        // The onTabsReset hook runs before super, both on resume and when the view is shown again.
        onTabsReset()
        super.onResume()
    }

    final override fun onViewShown() {
        onTabsReset()
        super.onViewShown()
    }

    /** 先頭以外のタブを表示中なら先頭タブへ戻し、処理済みとする */
    override fun onBackPressed(): Boolean {
        // On any tab after the first, this scrolls smoothly back to tab 0. If UIEventDispatcher's
        // timeout check returns false, it also runs a fixed 250 ms delay action, and it returns
        // true so the back press is consumed. On the first tab it returns false, leaving back
        // handling to the caller.
        if (currentPosition > 0) {
            setCurrentTab(null, true)
            if (!UIEventDispatcher.INSTANCE.checkTimeout()) {
                ViewActions.FixedDelayAction(250).tryRun()
            }
            return true
        }
        return false
    }

    /**
     * The header, adapter, tab strip listeners and pager adapter are detached before
     * super.onDestroyView. tabEntries and tabKeys survive until onDestroy.
     */
    final override fun onDestroyView() {
        tabHeader = null
        tabAdapter = null
        binding.tabLayout.setViewPager(null)
        binding.tabLayout.setOnPageChangeListener(null)
        binding.tabLayout.setOnTabClickListener(null)
        binding.viewPager.adapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        tabEntries.clear()
        tabKeys.clear()
        super.onDestroy()
    }

    /**
     * Also forwards the visibility update to the child page that is currently shown.
     */
    final override fun updateVisibility() {
        super.updateVisibility()
        getFragmentAt(currentPosition)?.updateVisibility()
    }

    // ---- Initial position restoration ----

    private fun restoreInitialPositions(args: Bundle?) {
        // Entries that are not a ScrollPosition are skipped, including the null values
        // saveInitialTabState writes. Positions already stored for other keys are kept.
        if (args == null) return
        args.getString(KEY_TAB_KEY)?.let { initialTabKey = it }
        val b = args.getBundle(KEY_TAB_POS) ?: return
        for (key in b.keySet()) {
            val v = DateFormats.getSerializable(ScrollPosition::class.java, b, key)
            if (v is ScrollPosition) initialPositions[key] = v
        }
    }

    /**
     * For each tab, this records the first completely visible item, falling back to the first
     * partly visible one, together with its top minus the list's top padding. For example, item 5
     * with top 40 and paddingTop 16 gives ScrollPosition(5, 24). Tabs whose page is missing, not
     * laid out, or showing no item get null.
     */
    open fun saveInitialTabState(): Bundle {
        val key = getKeyAt(currentPosition)
        val out = Bundle()
        out.putString(KEY_TAB_KEY, key)
        val positions = Bundle()
        for (k in tabKeys) {
            val f = getFragmentAt(indexOfKey(k))
            var pos: ScrollPosition? = null
            if (f != null && ViewCompat.isLaidOut(f.getBinding().recyclerView)) {
                val lm = f.getBinding().recyclerView.layoutManager as? LinearLayoutManager
                if (lm != null) {
                    var index = lm.findFirstCompletelyVisibleItemPosition()
                    if (index < 0) index = lm.findFirstVisibleItemPosition()
                    if (index >= 0) {
                        val v = lm.findViewByPosition(index)
                        if (v != null) {
                            pos = ScrollPosition(
                                index,
                                v.top - f.getBinding().recyclerView.paddingTop
                            )
                        }
                    }
                }
            }
            // Null values are stored too, so the positions bundle is empty only when there are no
            // tabs, and only then is it left out.
            positions.putSerializable(k, pos)
        }
        if (!positions.isEmpty) out.putBundle(KEY_TAB_POS, positions)
        return out
    }

    fun restoreTabState(state: Bundle?) {
        // When dialogs can be shown and tabs exist, only the selected tab is applied to the pager,
        // and a missing or unknown key leaves the pager unchanged. Otherwise the bundle is kept
        // through restoreInitialPositions for pages created later.
        if (state == null || state.isEmpty) return
        if (canShowDialog(false) && tabKeys.size > 0) {
            val key = state.getString(KEY_TAB_KEY) ?: return
            val i = tabKeys.indexOf(key)
            if (i >= 0) binding.viewPager.currentItem = i
        } else {
            restoreInitialPositions(state)
        }
    }

    // ---- Tab replace / set ----
    fun setCurrentTab(continuation: Runnable?, smooth: Boolean) {
        // Both branches go to INITIAL_INDEX. The smooth branch first sets the pager range to
        // 0..size, and runs the continuation directly if scheduleCallback returns false.
        if (smooth) {
            val size = tabKeys.size
            ViewPagerBase.PagerState.setRange(binding.viewPager, 0, size)
            binding.viewPager.setCurrentItem(INITIAL_INDEX, smooth)
            val ok = binding.viewPager.scheduleCallback(continuation)
            if (!ok) continuation?.run()
        } else {
            binding.viewPager.setCurrentItem(INITIAL_INDEX, smooth)
            continuation?.run()
        }
    }

    open fun setTabPages(map: LinkedHashMap<String, NodePage>?) {
        // Both collections are cleared first, so a null map leaves no tabs. The map's insertion
        // order becomes the tab order.
        tabKeys.clear(); tabEntries.clear()
        if (map == null) return
        for ((key, value) in map) {
            val e = TabEntry(key, getPagePosition(key), value, getPageTimestamp(key))
            tabKeys.add(key); tabEntries[key] = e
        }
    }

    fun setTabPanels(key: String?, newPanels: List<NodePanel>?) {
        // The entry's list is refilled in place. A null or empty newPanels leaves it empty, and an
        // unknown key is ignored.
        val e = tabEntries[key] ?: return
        val target = e.panels
        target.clear()
        if (newPanels != null && newPanels.isNotEmpty()) target.addAll(newPanels)
    }

    // ---- Page change callbacks ----

    final override fun onPageScrolled(position: Int, offset: Float, i2: Int) {
        val comp = AppContext.theme(requireContext())
        val colorActive = ViewUtils.getColorCompat(resources, R.color.ch_tab_active)
        var snap = -1
        val keys = tabKeys

        // snap is the neighbouring page being approached: position+1 for a positive offset if that
        // page exists, or position-1 for a negative offset only if it is above 0. For example,
        // position 1 with offset 0.3 and 4 tabs gives snap 2.
        if (abs(offset) < 1f) {
            val prev = position - 1
            if (offset < 0 && prev > 0) {
                snap = prev
            } else if (offset > 0) {
                val next = position + 1
                if (next <= keys.size - 1) {
                    snap = next
                }
            }
        }

        for (k in keys) {
            // Tabs are walked in order, and the loop stops at the first tab without a live page
            // view. Views that cannot be bound are skipped.
            val view = tabEntries[k]?.pageView?.get() ?: break
            val binding = DataBindingUtil.bind<FeedItemBinding2>(view) ?: continue

            var color = comp.inactiveColor
            if (abs(offset) <= 1f) {
                val i = keys.indexOf(k)
                // With offset 0.3, the current tab gets blendColors(0.7, inactive, active) and the
                // snap tab gets blendColors(0.3, inactive, active). Every other tab keeps the
                // inactive colour.
                if (i == position) color = ViewUtils.blendColors(1f - abs(offset), color, colorActive)
                if (i == snap) color = ViewUtils.blendColors(abs(offset), color, colorActive)
            }
            binding.label.setTextColor(color)
        }
    }

    final override fun onPageSelected(position: Int) {
        // Only the child whose tabKey matches is marked busy, and all others are marked not busy.
        // Children already in the right state are skipped, and only resumed ones refresh their
        // visibility. With no key or no children, onTabSelected is not called.
        val key = getKeyAt(position) ?: return
        val list = childFragmentManager.fragments
        if (list.isEmpty()) return
        for (f in list) {
            if (f !is TabFeedFragmentBase) continue
            val selected = key == f.tabKey
            if (selected == f.isBusy) continue
            f.isBusy = selected
            if (f.isResumed) f.updateVisibility()
        }
        onTabSelected(position, false)
    }

    final override fun onPageScrollStateChanged(state: Int) {
        // On drag start this remembers the current page's fragment, and on idle it forgets it.
        // Other states are ignored.
        when (state) {
            ViewPager.SCROLL_STATE_IDLE -> {
                if (scrollingFragment == null) return
                val pos = binding.viewPager.currentItem
                when (pos) {
                    else -> {
                        scrollingFragment = null
                    }
                }
            }
            ViewPager.SCROLL_STATE_DRAGGING -> scrollingFragment = getFragmentAt(binding.viewPager.currentItem)
            else -> {}
        }
    }

    final override fun onTabClick(position: Int) {
        // Only tabs with a reload action are tracked, as an append event carrying that action's
        // field.
        val action = getTabAction(getKeyAt(position)) ?: return
        BehaviorTracker.getInstance().trackAppend(this, action.field, null)
    }

    /**
     * Tab views from tab_badge_element: the label shows the tab's title resource (TabEntry.position)
     * with the side margin on both sides, the badge shows while the tab's count (TabEntry.timestamp)
     * is above zero and sits on the label's corner circle. Each view is kept as the entry's pageView
     * for onPageScrolled.
     */
    class BadgeTabViewFactory(val fragment: TabFragmentBase, val horizontalPadding: Int) : AppSmartTabLayout.TabProvider {
        override fun createTabView(container: ViewGroup, position: Int, adapter: ViewPagerBase.PagerAdapterObserver): View {
            val binding: FeedItemBinding2 = DataBindingUtil.inflate(
                LayoutInflater.from(fragment.activity), R.layout.tab_badge_element, container, false)
            (binding.label.layoutParams as ViewGroup.MarginLayoutParams).setMargins(horizontalPadding, 0, horizontalPadding, 0)
            binding.label.addOnLayoutChangeListener(CircleAngleUpdater(binding))
            // For a position with no entry, the view keeps its layout defaults and no pageView is
            // stored.
            val e = fragment.tabEntries[fragment.getKeyAt(position)]
            if (e != null) {
                if (e.position != 0) binding.label.setText(e.position)
                binding.thumbnail.visibility = if (e.timestamp > 0) View.VISIBLE else View.GONE
                e.pageView = WeakReference(binding.root)
            }
            return binding.root
        }
    }

    /**
     * One page per tab key: the fragment from createFragment with buildPageArguments for the key and
     * its reload action, plus the list position restored for that key (used once).
     */
    class TabPagerAdapter(fm: FragmentManager, val fragment: TabFragmentBase, pager: ViewPagerBase) : PagerAdapterBase(fm, pager) {
        /**
         * The count reads tabKeys live, so it follows the latest setTabPages.
         */
        override fun getCount(): Int = fragment.tabKeys.size

        override fun accepts(f: Fragment): Boolean = f is TabFeedFragmentBase

        override fun createFragment(i: Int): Fragment {
            val key = fragment.tabKeys[i]
            val f: Fragment = fragment.createFragment()
            val args = fragment.buildPageArguments(key, fragment.getTabAction(key))
            // remove both returns and drops the key's saved position. A later page for the same
            // key therefore gets null.
            args.putSerializable("TabFeedFragment_Key_Initial_ListPosition", fragment.initialPositions.remove(key))
            f.arguments = args
            return f
        }
    }
}
