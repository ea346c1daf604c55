/*
 * Hosts one menu tab's own stack of ManagedFragment pages in the child FragmentManager and finds
 * pages again through their back-stack entry names. addFragment writes each name and
 * findFragmentForEntry parses it back, which fragmentAtIndex, getBottomFragment and getTopFragment
 * build on. onCreateView attaches the root page, popChildrenThen unwinds back to it, and onResume
 * runs waiting ready listeners once the tab is ready. TabSwitchHelper keeps at most one pending
 * TabSwitchTask per host.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentAccessor
import androidx.fragment.app.FragmentManager
import app.databinding.MenuTabRootBinding
import app.log.Logger
import app.fragment.BaseFragment
import app.fragment.ManagedFragment
import app.task.Cancellable
import app.ui2.PageType
import app.view.ViewActionQueue
import jp.zallelix.app.R

abstract class MenuTabRootFragment : BaseFragment() {
    lateinit var mBind: MenuTabRootBinding
    /**
     * Keeps the last non-null fragment arguments, which onCreateView passes to createFragment when
     * no root page exists yet.
     */
    var args: Bundle? = null
    /**
     * Set only by TabSwitchHelper.start, which cancels any previous task first; onDestroyView
     * cancels and clears it.
     */
    var pendingTask: TabSwitchTask? = null

    private val selectedKey = "Selected"
    var selectedState = false

    private val tabList = ArrayList<Any>()

    /** Run once, then dropped, when the tab is resumed and ready. */
    val readyListeners = ArrayList<Runnable>()

    /** Replaces the waiting ready listeners with [listener] (none with null). */
    fun setListener(listener: Runnable?) {
        readyListeners.clear()
        listener?.let { readyListeners.add(it) }
    }

    interface TabCallback {
        fun restoreState(state: Bundle?)

        fun runAfterTransition(runnable: Runnable?, immediate: Boolean)
    }

    interface TabContent {
        fun getRootView(): View?

        fun getContentContainer(): ViewGroup?
    }

    /**
     * State 0 means idle and STATE_SCHEDULED means waiting on the splash root view; cancel and
     * detach unlink the task from its host.
     */
    class TabSwitchTask(val host: MenuTabRootFragment, val content: TabContent) : Cancellable {
        val STATE_CANCELLED = 4
        val STATE_FINISHED = 3
        val STATE_RUNNING = 2
        val STATE_SCHEDULED = 1
        var anchorView: View? = null
        var state = 0

        /**
         * Clears the host's pendingTask only while it still points at this task, so a newer task
         * installed by start stays in place.
         */
        fun detach() {
            val fragment = this.host
            if (fragment.pendingTask === this) {
                fragment.pendingTask = null
            }
        }

        /**
         * An idle task is left alone; otherwise it detaches and returns to 0, so cancelling twice
         * has no further effect.
         */
        override fun cancel() {
            if (this.state == 0) {
                return
            }
            detach()
            this.state = 0
        }
    }

    abstract fun createFragment(args: Bundle?): ManagedFragment

    /** Arguments that recreate the tab as it is shown now, or null when it has none. */
    abstract fun saveState(): Bundle?

    abstract val tabTag: String

    fun getFragmentTag(): String? = tabTag

    /** The page shown on top of this tab's stack. */
    val currentFragment: ManagedFragment? get() = getTopFragment()

    abstract fun getPageType(): PageType?

    fun popChildrenThen(callback: Runnable?) {
        if (this.childFragmentManager.fragments.isEmpty()) {
            callback?.run()
            return
        }
        val bottomFragment = getBottomFragment()
        if (bottomFragment == null) {
            callback?.run()
            return
        }
        if (bottomFragment !== getTopFragment()) {
            // Pops from the top entry down and stops only at index 0 when that entry still
            // resolves to the root. Example: three entries with the root at 0 pop at i = 2 and i =
            // 1 and break at 0.
            var i = this.childFragmentManager.backStackEntryCount - 1
            while (i > -1) {
                if (i == 0
                    && fragmentAtIndex(this.childFragmentManager, i) === bottomFragment
                ) {
                    break
                }
                this.childFragmentManager.popBackStack()
                i--
            }
            // popBackStack only queues the pops; executing them here settles the stack before the
            // callback runs.
            if (FragmentAccessor.canExecutePendingTransactions(this.childFragmentManager)) {
                this.childFragmentManager.executePendingTransactions()
            }
        }
        callback?.run()
    }

    /**
     * Returns null for a null entry, a name without the "MENU_F!" prefix, or a missing,
     * unparseable or zero id. Otherwise it searches pool from the end for a ManagedFragment with
     * the same id and class name. Example: "MENU_F!x.Page#1a" gives id 26 and class x.Page.
     */
    fun findFragmentForEntry(
            entry: FragmentManager.BackStackEntry?,
            pool: List<Fragment>
    ): ManagedFragment? {
        if (entry == null) {
            return null
        }
        val name = entry.name
        if (name != null && name.isNotEmpty() && name.startsWith("MENU_F!")) {
            val i = name.indexOf('#')
            var instanceId = 0L
            if (i >= 0) {
                try {
                    val substring = name.substring(i + 1)
                    // The id is read as hex, matching the toHexString used by addFragment; a parse
                    // failure counts as id 0.
                    instanceId = java.lang.Long.parseLong(substring, 16)
                } catch (e: Exception) {
                    instanceId = 0L
                }
            }
            if (instanceId == 0L) {
                getFragmentTag()
                Logger.dump()
                return null
            }

            for (i2 in pool.indices.reversed()) {
                val f = pool[i2] as? ManagedFragment ?: continue
                if (f.getInstanceId() == instanceId) {
                    // Here i is at least 0, since a missing '#' left the id at 0; substring(7, i)
                    // drops the 7-character prefix and keeps the class name.
                    if (f.javaClass.name == name.substring(7, i)) {
                        return f
                    }
                    if (instanceId == 0L) {
                        getFragmentTag()
                        Logger.dump()
                    }
                }
            }
            return null
        }
        getFragmentTag()
        Logger.dump()
        return null
    }

    fun fragmentAtIndex(manager: FragmentManager, index: Int): ManagedFragment? {
        if (index < 0) {
            return null
        }
        if (index >= manager.backStackEntryCount) {
            return null
        }
        val fragments = manager.fragments
        return if (fragments.isNotEmpty()) findFragmentForEntry(manager.getBackStackEntryAt(index), fragments) else null
    }

    /**
     * Both ends of the stack resolve only when the entry count is between 1 and the number of
     * child fragments; otherwise the result is null.
     */
    fun getBottomFragment(): ManagedFragment? {
        val childFragments = getChildFragments() ?: return null
        val count = this.childFragmentManager.backStackEntryCount
        if (count > 0 && count <= childFragments.size) {
            val entry = this.childFragmentManager.getBackStackEntryAt(0)
            return findFragmentForEntry(entry, childFragments)
        }
        return null
    }

    fun getTopFragment(): ManagedFragment? {
        val childFragments = getChildFragments() ?: return null
        val count = this.childFragmentManager.backStackEntryCount
        if (count > 0 && count <= childFragments.size) {
            val entry = this.childFragmentManager.getBackStackEntryAt(count - 1)
            return findFragmentForEntry(entry, childFragments)
        }
        return null
    }

    /**
     * With addToBackStack the page gets the INHERIT_BACK scheme and a named entry. Otherwise it is
     * added with INHERIT_FORWARD and no entry, so the entry-based lookups never return it.
     */
    fun addFragment(fragment: ManagedFragment, transit: Int, tag: String?, addToBackStack: Boolean) {
        val transaction = this.childFragmentManager.beginTransaction()
        val scheme =
            if (addToBackStack) ManagedFragment.ParentScheme.INHERIT_BACK else ManagedFragment.ParentScheme.INHERIT_FORWARD
        // Example: id 255 gives the key "MENU_F!<class name>#ff", which findFragmentForEntry
        // parses back to 255.
        val instanceId = fragment.allocateInstanceId(scheme)
        transaction.add(R.id.menu_tab_root_frame, fragment, tag)
        transaction.setTransition(transit)
        if (scheme == ManagedFragment.ParentScheme.INHERIT_BACK) {
            val key = "MENU_F!" + fragment.javaClass.name + "#" + java
                    .lang.Long.toHexString(instanceId)
            transaction.addToBackStack(key)
        }
        // When isStateLost reports true the transaction uses commitAllowingStateLoss, since a
        // plain commit throws once the manager has saved its state.
        if (isStateLost()) {
            Logger.dump()
            transaction.commitAllowingStateLoss()
        } else {
            transaction.commit()
        }
    }

    override fun getTransitionType(): BaseFragment.TransitionType {
        return BaseFragment.TransitionType.FADE
    }

    override fun handleBackKey(): Boolean {
        return getTopFragment()?.handleBack() ?: false
    }

    override fun isBackHandled(): Boolean {
        return false
    }

    override fun isReady(): Boolean {
        return this.selectedState && !isTransitioning && super.isReady()
    }

    override fun isSwipeEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            this.selectedState = savedInstanceState.getBoolean(this.selectedKey, this.selectedState)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val arguments = getArguments()
        if (arguments != null) {
            this.args = arguments
        }
        val binding = DataBindingUtil.inflate<MenuTabRootBinding>(inflater, R.layout.fragment_menu_tab_root, container, false)
        this.mBind = binding
        val frame: FrameLayout = binding.tabRootFrame
        setBlockView(frame)
        // Reuses the root page found at back-stack index 0 or by tabTag, and creates one from args
        // only when neither exists. An existing page that is not added is added again;
        // INITIAL_INDEX also serves as the transit value 0.
        var f = fragmentAtIndex(this.childFragmentManager, INITIAL_INDEX)
        if (f == null) {
            val byTag: Fragment? = this.childFragmentManager.findFragmentByTag(getFragmentTag())
            f = byTag as? ManagedFragment
        }
        val isAdded = if (f != null && f.isAdded()) true else false
        if (!(isAdded)) {
            if (f == null) {
                f = createFragment(this.args)
            }
            addFragment(f, INITIAL_INDEX, getFragmentTag(), true)
        }
        return this.mBind.root
    }

    override fun onDestroyView() {
        val task: MenuTabRootFragment.TabSwitchTask? = this.pendingTask
        if (task != null) {
            this.pendingTask = null
            task.cancel()
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (isReady()) {
            // The listeners are copied and cleared before running, so one that registers a new
            // listener keeps it for a later resume instead of losing it to the clear.
            val listeners = readyListeners.toList()
            readyListeners.clear()
            listeners.forEach { it.run() }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(this.selectedKey, this.selectedState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A back press unwinds this tab's stack to its root page.
        addBackListener { popChildrenThen(null) }
    }

    override fun updateVisibility() {
        // After its own update, passes visibility on to the page on top when that page is a
        // BaseFragment.
        super.updateVisibility()
        (getTopFragment() as? BaseFragment)?.updateVisibility()
    }

    companion object TabSwitchHelper {
        const val INITIAL_INDEX = 0

        /**
         * Walks up from target through its parent fragments to the nearest MenuTabRootFragment and
         * does nothing if there is none. It replaces that host's pending task. If a SplashFragment
         * exists and target has a root view, the task waits there and detaches after run(500).
         * Otherwise target's visibility is updated after the next pre-draw.
         */
        fun start(target: TabContent) {
            var f: Fragment? = target as? Fragment
            while (f != null) {
                val host = f as? MenuTabRootFragment
                if (host != null) {
                    val task: MenuTabRootFragment.TabSwitchTask? = host.pendingTask
                    if (task != null) {
                        host.pendingTask = null
                        task.cancel()
                    }
                    val task2 = MenuTabRootFragment.TabSwitchTask(host, target)
                    task2.state = 0
                    val splashView: View? = if (SplashFragment.Companion.findSplashFragment(task2.host.getHostFragmentManager()) != null) task2.content.getRootView() else null
                    if (splashView != null) {
                        task2.anchorView = splashView
                        task2.state = task2.STATE_SCHEDULED
                        val queue = ViewActionQueue.of(splashView)
                        queue!!.whenPreDraw()
                        queue.run(500) { task2.detach() }
                        host.pendingTask = task2
                    } else {
                        val queue2 = ViewActionQueue.of(target.getRootView())
                        queue2!!.whenPreDraw()
                        queue2.run(0) { (target as? BaseFragment)?.updateVisibility() }
                    }
                    return
                }
                f = f.parentFragment
            }
        }
    }
}
