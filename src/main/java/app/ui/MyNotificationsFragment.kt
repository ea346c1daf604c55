package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.FeedItemBinding2
import app.fragment.DismissGuard
import app.header.HeaderController
import java.util.Date
import jp.zallelix.app.R
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.NodeAction
import jp.zallelix.app.data.SessionManager
import app.ui.NotificationFragment.NotificationTab
import app.view.ViewUtils
import app.fragment.ManagedFragment
import app.view.Callback2

class MyNotificationsFragment : BaseMenuFragment(), DismissGuard {
    var stub: FragmentStub? = null
    override fun getFieldName(): String = "my_notifications"
    override fun getDefaultUri(): String = "app://my_notifications"
    override fun isDismissable(): Boolean = true

    override fun restoreState(bundle: Bundle?) {
        restoreTabState(bundle)
    }

    override fun buildPageArguments(key: String, action: NodeAction?): Bundle {
        val bundle = Bundle()
        if (action != null) {
            // The initial action is optional; the feed key is always stored.
            bundle.putSerializable("TabFeedFragment_Key_Initial_Action", action)
        }
        bundle.putString("TabFeedFragment_Key_TabFeed_Key", key)
        return bundle
    }

    override fun createTabHeader(): HeaderController {
        val header = HeaderController()
        header.setLeftMode(mode.leftMode)
        header.setTitle(getString(R.string.label_header_my_notification))
        return header
    }

    override fun createFragment(): TabFeedFragmentBase {
        return NotificationFragment()
    }

    override fun getPageTimestamp(key: String): Long {
        // BY_KEY lookup is taken as non-null; a key without a NotificationTab throws here.
        return NotificationTab.BY_KEY.find(key)!!.updatedAt
    }

    override fun getPagePosition(key: String): Int {
        // The tab's title value serves as the page position.
        return NotificationTab.BY_KEY.find(key)!!.title
    }

    override fun onTabsReset() {
        // Runs only while no stub exists, so repeated tab resets start at most one notifications
        // load.
        if (stub == null) {
            val newStub = FragmentStub(this)
            stub = newStub
            val callback = NotificationsCallback(newStub, null, 0)
            newStub.owner.showProgress()
            val session = SessionManager.instance
            // The session is read on the calling thread before the background load starts.
            AppContext.runInBackground { session.fetchNotifications(1, callback) }
        }
    }

    // Shows the tab's badge only for a tab other than the current one, and only when result is set
    override fun onTabSelected(position: Int, result: Boolean) {
        // Out-of-range positions resolve to no tab, so the badge update is skipped.
        val tab: TabEntry? = if (position >= 0 && position < tabKeys.size) {
            tabEntries[getKeyAt(position)]
        } else {
            null
        }
        // The badge is the thumbnail of the tab view BadgeTabViewFactory made.
        tab?.pageView?.get()?.let { DataBindingUtil.getBinding<FeedItemBinding2>(it)?.thumbnail }?.let {
            ViewUtils.setVisibilityIfChanged(it, if (result && (currentPosition != position)) {
                View.VISIBLE
            } else {
                View.GONE
            })
        }
    }

    fun getDateForTab(tab: NotificationTab): Date? {
        // Each tab maps to its own last-shown time in the session.
        return when (tab) {
            NotificationTab.SYSTEM -> SessionManager.instance.lastPushShown
            NotificationTab.POPOVER -> SessionManager.instance.lastPopupShown
            NotificationTab.BEHAVIOR -> SessionManager.instance.lastBehaviorShown
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The tab switch is scheduled after the base view is created.
        MenuTabRootFragment.start(this)
        return view
    }

    /** The load's overlay, taken down when the counts arrive. */
    fun showProgress() = showOverlay(ManagedFragment.Purpose.FEEDBACK_NO_BLOCK)

    /**
     * Gets the unread counts by tab key: the load of [stub] ends and each tab with unread items
     * gets its badge. A stub no longer current is ignored.
     */
    class NotificationsCallback(val stub: FragmentStub, val tabKey: String?, val kind: Int) :
        Callback2<Map<String, SessionManager.CountPair>> {
        override fun onResult(result: Map<String, SessionManager.CountPair>) {
            AppContext.post(Runnable {
                val owner = stub.owner
                if (owner.stub !== stub) return@Runnable
                owner.stub = null
                owner.hideOverlay()
                for ((key, count) in result) owner.onTabSelected(owner.tabKeys.indexOf(key), count.itemCount > 0)
            })
        }
    }

    class FragmentStub(val owner: MyNotificationsFragment) : Stub()

    abstract class Stub
}
