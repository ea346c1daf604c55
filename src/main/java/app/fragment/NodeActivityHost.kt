/*
 * Fragment activity that stacks ManagedFragments in R.id.fragment_container. It names each
 * back-stack entry "A!<class>#<hex id>" so that an entry can be mapped back to the fragment
 * instance that created it. findRootFragment uses that mapping to find the visible top fragment,
 * which gets the first chance to handle back presses. The lifecycle callbacks keep
 * FirebaseAnalyticsTracker.currentActivity pointing at this activity with a depth of 0, 1 or 2.
 * Web-search intents that no installed app handles are turned into a browser search.
 */
package app.fragment

import android.annotation.TargetApi
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.AppFragmentBase
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentAccessor
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.devicetoken.DeviceTokenRegistrar
import app.log.Logger
import app.view.FirebaseAnalyticsTracker
import app.view.BehaviorTracker
import app.view.UrlCodec
import jp.zallelix.app.R

open class NodeActivityHost : FragmentActivity() {
    /**
     * Static helpers that resolve back-stack entries to ManagedFragment instances.
     */
    class BackStackHelper {
        /**
         * isRoot is true only when the back stack holds exactly one entry and no sibling replaced
         * the fragment found for it.
         */
        class RootFragmentInfo(val fragment: ManagedFragment, val isRoot: Boolean) {
            override fun toString(): String {
                return "[root=$isRoot:$fragment]"
            }
        }

        companion object {
            @JvmStatic
            fun findFragmentForEntry(entry: FragmentManager.BackStackEntry?, fragments: List<*>): ManagedFragment? {
                if (entry != null) {
                    val name = entry.name
                    if (name.isNullOrEmpty().not() && name.startsWith("A!")) {
                        var instanceId = 0L
                        val sep = name.indexOf('#')
                        if (sep >= 0) {
                            // Hex text that cannot be parsed falls back to 0, which is treated as
                            // having no id.
                            instanceId = try {
                                name.substring(sep + 1).toLong(16)
                            } catch (ignored: Exception) {
                                0L
                            }
                        }
                        if (instanceId == 0L) {
                            Logger.ensureLoaded()
                        } else {
                            // Searching from the end means the most recently added matching
                            // fragment wins.
                            for (i in fragments.indices.reversed()) {
                                val fragment: ManagedFragment = fragments[i] as? ManagedFragment ?: continue

                                if (fragment.getInstanceId() == instanceId) {
                                    // A non-zero id can only come from a found '#', so sep is
                                    // valid here; index 2 skips the "A!" prefix.
                                    val className = name.substring(2, sep)
                                    if (!TextUtils.equals(className, fragment.javaClass.name)) {
                                        if (instanceId == 0L) {
                                            Logger.ensureLoaded()
                                        }
                                    } else {
                                        return fragment
                                    }
                                }
                            }
                        }
                    } else {
                        Logger.ensureLoaded()
                    }
                }
                return null
            }

            @JvmStatic
            fun findRootFragment(manager: FragmentManager): RootFragmentInfo? {
                val fragments: List<Fragment> = manager.fragments
                val fragment = if (fragments.isEmpty()) {
                    null
                } else {
                    val count = manager.backStackEntryCount
                    val top = count - 1
                    var i = count - 1
                    while (i >= 0) {
                        val fragmentForEntry = findFragmentForEntry(manager.getBackStackEntryAt(i), fragments)
                        if (fragmentForEntry != null) {
                            var root = true
                            if (count != 1)
                                root = false
                            var topfragment: ManagedFragment = fragmentForEntry
                            // Only the top entry follows its chain of siblings; while the current
                            // candidate is visible it moves on to the next sibling, and the result
                            // is then no longer root.
                            if (i == top) {
                                var a: ManagedFragment? = topfragment
                                while (true) {
                                    a = a!!.findSiblingFragment(false)
                                    if (a == null) break

                                    if (topfragment.isVisible) {
                                        topfragment = a
                                        root = false
                                    }
                                }
                            }
                            // An invisible candidate is skipped, and the next lower entry is
                            // tried.
                            if (topfragment.isVisible)
                                return RootFragmentInfo(topfragment, root)
                        }
                        i--
                    }
                    null
                }
                return fragment
            }
        }
    }

    /**
     * True between onResume and onPause.
     */
    var resumed = false
    /**
     * Assets come from this activity's Resources object.
     */
    final override fun getAssets(): AssetManager {
        return this.resources.assets
    }

    /**
     * Returns null for an out-of-range index, an empty fragment list, or an entry that does not
     * resolve to a ManagedFragment.
     */
    fun getFragmentAtBackStack(index: Int): ManagedFragment? {
        val fm = supportFragmentManager
        if (index >= 0 && index < fm.backStackEntryCount) {
            val list = fm.fragments
            return if (list.isEmpty()) {
                null
            } else {
                val entry = fm.getBackStackEntryAt(index)
                BackStackHelper.findFragmentForEntry(entry, list)
            }
        } else {
            return null
        }
    }

    /**
     * 最上位のフラグメントを返す。showHistory に true が指定され、ルートでない場合は null になる
     */
    fun getTopFragment(showHistory: Boolean): ManagedFragment? {
        // For example, with two back-stack entries isRoot is false, so passing true yields null
        // while passing false yields the visible top fragment.
        return BackStackHelper.findRootFragment(supportFragmentManager)?.takeIf { !showHistory || it.isRoot }?.fragment
    }

    final override fun attachBaseContext(baseContext: Context?) {
        super.attachBaseContext(baseContext)
        // The flag lives in the companion object, so only the first activity attached in the
        // process clears the device token.
        if (!sHooksInstalled) {
            sHooksInstalled = true
            DeviceTokenRegistrar(this).setDeviceToken(null)
        }
        // Register this activity with the tracker if no entry exists yet
        if (FirebaseAnalyticsTracker.getCurrentActivity() == null) {
            // The entry starts at depth 0; onStart raises it to 1, onResume to 2, and onStop
            // resets it to 0.
            FirebaseAnalyticsTracker.currentActivity.set(FirebaseAnalyticsTracker.ActivityHolder(this, 0))
            FirebaseAnalyticsTracker.getInstance(this)
        }
    }

    /**
     * Decides whether a commit must tolerate state loss; it is true once the activity is finishing
     * or the manager reports a lost state.
     */
    val isStateLost: Boolean
        get() {
            if (this.isFinishing)
                return true
            return FragmentAccessor.isStateLoss(supportFragmentManager, false)
        }

    fun showFragment(a: ManagedFragment, id: Int, tag: String?, storeHistory: Boolean) {
        val tx = supportFragmentManager.beginTransaction()
        // 4097 is FragmentTransaction.TRANSIT_FRAGMENT_OPEN. With storeHistory set, createMode is
        // 3 and the fragment goes on the back stack; otherwise it is 2 and no entry is added.
        addFragment(tx, a, 4097, tag, 2 + if (storeHistory) 1 else 0)
        if (isStateLost) {
            Logger.ensureLoaded()
            // Allowing state loss avoids the exception a plain commit throws after the state is
            // saved.
            tx.commitAllowingStateLoss()
        } else {
            tx.commit()
        }
    }

    fun commitFragment(fragment: ManagedFragment, tag: String?) {
        val tx = supportFragmentManager.beginTransaction()
        // createMode 5 always adds a back-stack entry; if the state is lost, the transaction is
        // left uncommitted and only the logger is touched.
        addFragment(tx, fragment, 4097, tag, 5)
        if (isStateLost) {
            Logger.ensureLoaded()
        } else {
            tx.commit()
        }
    }

    override fun onBackPressed() {
        val fm = supportFragmentManager
        val info = BackStackHelper.findRootFragment(fm)
        // Only a fragment that handled back and is the single root entry gets its pending
        // transactions flushed, so the entry count checked below reflects the pop.
        if (info?.fragment?.handleBack() == true) {
            if (this.isFinishing) return

            if (info.isRoot)
                fm.executePendingTransactions()
        }
        val entry = fm.backStackEntryCount
        // When entries remain, nothing further happens here. With an empty stack, API levels above
        // R finish directly and older ones use the default handling.
        if (entry == 0) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                finish()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onPause() {
        this.resumed = false
        FirebaseAnalyticsTracker.setCurrentActivity(this)
        val list = supportFragmentManager.fragments
        // Iterating a copy keeps dispatch safe if the fragment list changes while children are
        // paused.
        for (a in list.toList()) {
            if (a is AppFragmentBase)
                FragmentAccessor.dispatchPausingToChildren(a)
        }

        super.onPause()
        // Behaviour events are flushed after the framework pause completes.
        BehaviorTracker.getInstance().flush()
    }

    override fun onResume() {
        this.resumed = true
        FirebaseAnalyticsTracker.currentActivity.set(FirebaseAnalyticsTracker.ActivityHolder(this, 2))
        super.onResume()
    }

    override fun onStart() {
        val holder = FirebaseAnalyticsTracker.getCurrentActivity()
        // An entry at depth 2 is kept, so an activity that is still resumed is not displaced when
        // another one starts.
        if (holder == null || holder.depth <= 1)
            FirebaseAnalyticsTracker.currentActivity.set(FirebaseAnalyticsTracker.ActivityHolder(this, 1))
        super.onStart()
    }

    override fun onStop() {
        val holder = FirebaseAnalyticsTracker.getCurrentActivity()
        // Only the activity recorded in the holder resets its depth, so stopping another activity
        // leaves that entry untouched.
        if (holder != null && holder.activity.get() === this)
            holder.depth = 0
        super.onStop()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        val fm = supportFragmentManager
        val list = fm.fragments
        // Forwards the memory level to each ManagedFragment and skips other fragment types.
        if (list.isNullOrEmpty().not()) {
            val ite: Iterator<*> = list!!.iterator()
            while (ite.hasNext()) {
                val a = ite.next() as? ManagedFragment
                a?.onTrimMemory(level)
            }
        }
    }

    final override fun startActivityForResult(intent: Intent, requestCode: Int) {
        // When the intent is redirected, it is not started, and no result arrives for requestCode.
        if (tryHandleWebSearch(intent))
            return

        super.startActivityForResult(intent, requestCode)
    }

    @TargetApi(16)
    final override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        if (tryHandleWebSearch(intent))
            return

        super.startActivityForResult(intent, requestCode, options)
    }

    /**
     * Acts only on ACTION_WEB_SEARCH intents that no installed activity resolves. It opens a
     * search URL built from the encoded query, using an empty string when the query is missing. It
     * returns true even when the browser launch fails, because that failure is only reported.
     */
    fun tryHandleWebSearch(intent: Intent?): Boolean {
        if (Intent.ACTION_WEB_SEARCH == intent?.action && intent!!.resolveActivityInfo(packageManager, 0) == null) {
            val query = intent.getStringExtra(SearchManager.QUERY)
            val url = "https://www.google.co.jp/search?q=" + UrlCodec.urlEncode(query ?: "", false)!!
            val uri = Uri.parse(url)

            val viewIntent = Intent(Intent.ACTION_VIEW, uri)
            try {
                startActivity(viewIntent)
            } catch (e: Exception) {
                Logger.reportException(IllegalStateException("fixStartActivityForResult : start google search "))
            }

            return true
        }
        return false
    }

    companion object {
        /**
         * Shared by every instance in the process and set once in attachBaseContext.
         */
        private var sHooksInstalled = false

        // Only create modes with ordinal 2 or 4 are recorded on the back stack
        @JvmStatic
        fun addFragment(tx: FragmentTransaction, a: ManagedFragment, transit: Int, tag: String?, createMode: Int) {
            // The instance id is allocated before the add; it is written into the entry name in
            // hex, so id 255 becomes "#ff".
            val instanceId = a.allocateInstanceId(createMode)
            tx.add(R.id.fragment_container, a, tag)
            tx.setTransition(transit)
            // The match is on createMode minus one, so createMode 3 or 5 adds a back-stack entry
            // and 2 does not.
            when (createMode - 1) {
                2, 4 -> tx.addToBackStack("A!" + a.javaClass.name + "#" + java.lang.Long.toHexString(instanceId))
            }
        }
    }
}
