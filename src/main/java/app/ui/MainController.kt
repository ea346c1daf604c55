/*
 * Hosts the footer tab menu, switches between tabs, handles the back key and runs account removal
 * with a failure report. onCreateView reads the initial tab and its arguments, then builds a
 * FooterNavigator with this controller as its delegate. The navigator calls back into
 * obtainFragment, onMenuSelected and performNavigation. switchMenu queues a one-shot PendingSwitch
 * on the navigator, so a tab change's callback runs later. removeAccount sets a preference flag
 * before starting the removal action, and the dialog callbacks read that flag to offer a retry or
 * to reset the session after success.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import app.action.HomeMoveAction
import app.action.RemoveAccountAction
import app.databinding.FooterMenuBinding
import app.devicetoken.DeviceTokenRegistrar
import app.fragment.ManagedFragment
import app.header.FooterNavigator
import app.header.HintPresenter
import app.header.ResultWaiter
import app.ui2.PageType
import app.ui2.UIEventDispatcher
import app.ui2.ViewActions
import app.log.Logger
import app.view.BehaviorTracker
import app.view.ViewUtils
import com.google.firebase.messaging.FirebaseMessaging
import java.lang.ref.WeakReference
import jp.zallelix.app.R
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.SessionManager

class MainController : ManagedFragment(), FooterNavigator.NavigatorDelegate {

    lateinit var mBind: FooterMenuBinding

    lateinit var menuController: FooterNavigator
    var hintController: HintPresenter? = null

    var initialMenu: PageType? = null
    var initialMenuArguments: Bundle? = null
    var resultWaiter: ResultWaiter? = null
    /**
     * The latest switch whose callback has not run yet; PendingSwitch.run clears it only while it
     * still points at that same instance.
     */
    var pendingSwitch: PendingSwitch? = null

    /**
     * Starts at 0; handleBackKey raises it to backPressLimit on the first redirect to home, after
     * which that redirect no longer applies.
     */
    var backPressCount: Int = INITIAL_VALUE
    val backPressLimit: Int = 2

    /**
     * One-shot completion for a tab switch, held both here and in the navigator's
     * pendingCallbacks, so it can be run from either side.
     */
    class PendingSwitch(
        type: PageType,
        var callback: Runnable?,
        owner: MainController) : Runnable {

        /**
         * The weak reference keeps a queued switch from holding the controller reachable; if the
         * controller is gone, only the callback runs.
         */
        val ownerRef: WeakReference<MainController> = WeakReference(owner)

        override fun run() {
            with(ownerRef) {
                // The identity check stops an older switch, run late, from dropping a newer
                // pendingSwitch.
                if (get()?.pendingSwitch == this@PendingSwitch) {
                    get()?.pendingSwitch = null
                }
            }
            // The callback is nulled before it runs, so a second run() from the other holder does
            // nothing and the callback fires at most once.
            callback?.let { c ->
                callback = null
                c.run()
            }
        }
    }

    /**
     * Keeps only MenuTabRootFragment children and returns the first with the given page type; null
     * when there are no children or no match.
     */
    fun findFragmentByType(type: PageType): MenuTabRootFragment? {
        return childFragments
            ?.mapNotNull { it as? MenuTabRootFragment }
            ?.find { it.getPageType() == type }
    }

    fun switchMenu(type: PageType, animate: Boolean, callback: Runnable?) {

        menuController.selectMenu(
            menu = type,
            animate = animate,
            onDone = null)

        // A switch still pending gets its callback run now, before the new one replaces it, so no
        // earlier caller is left waiting.
        pendingSwitch?.run()

        PendingSwitch(type, callback, this).also {
            pendingSwitch = it
            // The navigator's list is created lazily on first use.
            if (menuController.pendingCallbacks == null) {
                menuController.pendingCallbacks = ArrayList()
            }
            menuController.pendingCallbacks!!.add(it)
        }
    }

    /**
     * The waiter keeps the request codes for the action and tells the back key that a removal is
     * in progress.
     */
    fun removeAccount(requestCode: Int,
                      errorRequestCode: Int,
                      asPopup: Boolean) {
        ResultWaiter(this, asPopup).also { waiter ->
            waiter.requestCode = requestCode
            waiter.resultCode = errorRequestCode
            this.resultWaiter = waiter

            val callback = AccountRemovedCallback(owner = this)

            // If the new waiter already reports a pending result, the callback gets failure at
            // once and nothing starts.
            if (waiter.resultPending) {
                callback.onResult(false)
            } else {
                waiter.resultPending = true
                waiter.pendingResult = callback

                // Stays false unless an action is started; the check below then completes the
                // waiter with failure.
                var processing = false

                BehaviorTracker.getInstance().flush()

                val owner = waiter.owner
                owner.nonNullContext

                // The removal action comes from the current session by key; without it only a log
                // entry is written.
                val action = SessionManager.instance.getAction("remove_account")
                if (action == null) {
                    Logger.log()
                } else {

                    // Marks the removal as in progress so that a failure can be reported later
                    with(AppContext.getPreferences(owner.requireContext()).prefs) {
                        // commit writes the flag synchronously, so it is stored before the action
                        // starts; showRemoveAccountFailure depends on it.
                        edit().putBoolean(
                            "progress_remove_account", true).commit()
                    }

                    RemoveAccountAction(owner = owner, action = action).also { act ->
                        processing = true
                        act.requestCode = waiter.requestCode
                        act.errorRequestCode = waiter.resultCode
                        act.progressMessage = R.string.msg_remove_account_progress
                        act.callback = ManagedFragment.Purpose.BLOCK
                        // The action's success flag goes straight to the waiter, which then
                        // completes the pending callback.
                        act.execute { success ->
                            waiter.complete(success)
                        }
                    }
                }

                if (!processing) {
                    waiter.complete(false)
                }
            }
        }
    }

    /**
     * The failure dialog appears only while the in-progress flag is still true.
     */
    fun showRemoveAccountFailure() {
        val context = nonNullContext
        with(AppContext.getPreferences(context).prefs) {
            if (getBoolean("progress_remove_account", false)) {
                showMessage(
                    resources.getString(R.string.label_dialog_remove_account_failed),
                    TAG_REMOVE_ACCOUNT_FAILED, false, true)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        // An empty initial_menu_arguments bundle is ignored, so initialMenuArguments stays null in
        // that case.
        arguments?.let { args ->

            args.getString("initial_menu")?.let { k ->
                initialMenu = PageType.fromName(k)
            }

            args.getBundle("initial_menu_arguments")?.let { b ->
                if (!b.isEmpty) {
                    initialMenuArguments = b
                }
            }
        }

        mBind = DataBindingUtil.inflate(inflater, R.layout.fragment_root, container, false)

        (mBind.footerMenu).also { footerMenu ->

            val backgroundColor =
                ViewUtils.getColorCompat(
                    resources,
                    R.color.bg_root_menu)

            footerMenu.setBackgroundColor(backgroundColor)
            // The navigator selects the initial tab, or HOME, without animation while the view is
            // being built.
            menuController = FooterNavigator(
                view = footerMenu,
                delegate = this)
                .also { c ->
                    // The five footer buttons switch tabs through the click interceptor.
                    val click = app.ui2.ClickEventAdapter(app.header.FooterClickInterceptor(this, c))
                    listOf(footerMenu.homeButton, footerMenu.channelButton, footerMenu.searchButton,
                        footerMenu.notificationsButton, footerMenu.myPageButton).forEach { it.setOnClickListener(click) }
                    c.selectMenu(initialMenu ?: PageType.HOME, false, null)
                }
        }

        (mBind.hint).also { hintView ->
            HintPresenter(
                owner = this,
                hintView = hintView,
                hint = null,
                actionHandler = null,
                paddingEnd = null
            ).also { p ->
                p.applyStyle()
                hintController = p
            }
        }

        // An overlay from an earlier view is hidden and dropped before a new one is bound to this
        // view's layout.
        overlay?.let { holder ->
            holder.hideOverlay(false)
            overlay = null
        }

        (mBind.rootLayout)?.let { root ->
            overlay = ManagedFragment.BlockOverlay(
                owner = this,
                view = root,
                stubProxy = mBind.stub,
                messageView = mBind.footerLabel)
        }

        return mBind.root
    }

    override fun onMenuSelected(type: PageType) {
        BehaviorTracker.getInstance().trackNormalMove(
            fragment = currentFragment?.currentFragment,
            field = type.key,
            url = findFragmentByType(type)?.currentFragment?.getBackKeyName())
    }

    override fun performNavigation(callback: Runnable?, clearStack: Boolean) {

        // With no visible tab, the callback runs at once; the Unit fallback lets the expression
        // compile when the callback is null.
        val target = currentFragment
            ?: return callback?.run() ?: Unit

        // If children are stacked above the tab's bottom fragment, they are popped before the
        // callback runs. Otherwise the bottom content handles it, and the callback is lost if that
        // content is not a TabCallback.
        if (target.getBottomFragment() != target.currentFragment) {
            target.popChildrenThen(callback)
        } else {
            val tabContent = target.getBottomFragment()
                    as? MenuTabRootFragment.TabCallback
            tabContent?.runAfterTransition(callback, clearStack)
        }
    }

    /** The splash no longer covers the menu: the shown tab re-evaluates its visibility. */
    fun onSplashFinished() {
        currentFragment?.updateVisibility()
    }

    /**
     * Returns the bottom fragment of the tab for this type, or null when no such tab exists.
     */
    fun getContentFragment(type: PageType): ManagedFragment? {
        return with(findFragmentByType(type)) {
            this?.getBottomFragment()
        }
    }

    val currentMenuType: PageType?
        get() {
            // The tab counts as shown only if a dialog may be shown or the view has been laid out;
            // otherwise there is no current tab.
            val viewVisible = canShowDialog(false)
                    || (view != null && ViewCompat.isLaidOut(requireView()))

            return if (!viewVisible) {
                null
            } else {
                menuController.selected?.menu
            }
        }

    val currentFragment: MenuTabRootFragment?
        get() = this.currentMenuType?.let { findFragmentByType(it) }

    /**
     * CHANNEL and CHANNELS both map to the channels tab. Only the tab matching initialMenu
     * receives initialMenuArguments, and it gets them on every call for that type.
     */
    override fun obtainFragment(type: PageType): MenuTabRootFragment {
        return when (type) {
            PageType.HOME -> HomeMenuTabFragment()
            PageType.SEARCH -> SearchMenuTabFragment()
            PageType.MY_PAGE -> MyPageMenuTabFragment()
            PageType.NOTIFICATION -> NotificationTabFragment()
            PageType.CHANNEL, PageType.CHANNELS -> MyChannelsMenuTabFragment()
        }.also { fragment ->
            if (type == this.initialMenu) {
                fragment.arguments = initialMenuArguments
            }
        }
    }

    override fun onDialogButton(dialogId: Int, which: Int) {
        when (dialogId) {
            TAG_REMOVE_ACCOUNT_FAILED -> {
                // A button on the failure dialog retries the removal as a popup, with the retry
                // codes as its request and error codes.
                removeAccount(TAG_REMOVE_ACCOUNT_FAILED_RETRY,
                              TAG_REMOVE_ACCOUNT_FAILED_RETRY_ERROR,
                              true
                )
            }
            // A button on either retry dialog shows the failure dialog again if the in-progress
            // flag is still set.
            TAG_REMOVE_ACCOUNT_FAILED_RETRY,
            TAG_REMOVE_ACCOUNT_FAILED_RETRY_ERROR ->
                showRemoveAccountFailure()
            // After a successful removal, the session is replaced with a fresh SessionManager and
            // the messaging token is deleted. The registered device token is cleared before moving
            // home.
            REQ_ACCOUNT_REMOVED -> {

                SessionManager.instance = SessionManager()
                FirebaseMessaging.getInstance().deleteToken()

                requireContext().let { ctx ->
                    DeviceTokenRegistrar(ctx).setDeviceToken(null)
                }
                HomeMoveAction(this, true).execute(null)
            }
        }
        // The superclass receives every dialog button, whether or not it was handled above.
        super.onDialogButton(dialogId, which)
    }

    override fun onDialogCancel(dialogId: Int) {
        when (dialogId) {
            TAG_REMOVE_ACCOUNT_FAILED_RETRY,
            TAG_REMOVE_ACCOUNT_FAILED_RETRY_ERROR ->
                showRemoveAccountFailure()
        }
        super.onDialogCancel(dialogId)
    }

    /**
     * The back key is consumed while a removal is pending. Otherwise the current tab may handle
     * it; if it does not, the first unhandled press outside HOME switches to HOME.
     */
    override fun handleBackKey(): Boolean {
        val pending = this.resultWaiter
        return if (pending != null && pending.resultPending) {
            true
        } else {
            var back = false
            val fragment = currentFragment
            fragment?.let { tab ->
                if (tab.handleBack()) {
                    back = true
                } else {
                    Logger.log()
                }
            }
            // Outside the home tab, the first back press returns to home instead of leaving
            if (!back && this.canShowDialog(false)) {
                if (this.backPressCount < this.backPressLimit) {
                    val active = this.currentMenuType
                    if (active != PageType.HOME) {

                        this.backPressCount = this.backPressLimit

                        val callback = Runnable {
                        }
                        switchMenu(PageType.HOME, animate = true, callback)

                        back = true
                        // When the dispatcher's timeout check returns false, a FixedDelayAction of
                        // 250 is executed after the switch starts.
                        if (!UIEventDispatcher.INSTANCE.checkTimeout()) {
                            ViewActions.FixedDelayAction(250).execute()
                        }
                    }
                }
            }
            back
        }
    }

    companion object {

        /**
         * Distinct ids keep the removal request and the three failure dialogs apart in
         * onDialogButton and onDialogCancel.
         */
        private const val INITIAL_VALUE: Int = 0

        internal const val REQ_ACCOUNT_REMOVED = 3401
        private const val TAG_REMOVE_ACCOUNT_FAILED = 3410
        private const val TAG_REMOVE_ACCOUNT_FAILED_RETRY = 3411
        private const val TAG_REMOVE_ACCOUNT_FAILED_RETRY_ERROR = 3412
    }
}
