/*
 * Hosts the app's screen stack and decides, on each launch, recreation and new intent, whether to
 * show a splash or go straight to a navigation route. A route (AppRoute) comes from saved state,
 * intent extras, a deep-link URI, a notification or a delayed install referrer. It is kept in
 * history, checked by needsSplash, and applied by startNavigation through either showRootFragment
 * (splash) or navigateToHistory. buildHistory works the other way, turning the live fragment stack
 * into a route for saved state and restart intents. Lifecycle work is appended to the pendingTasks
 * queue created in onCreate and runs in order when its posted start runnable fires; after that the
 * same work runs inline.
 */
package jp.zallelix.app.activity

import app.action.ActionFactory
import app.action.ProgressTask
import action.SessionReadyListener
import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentAccessor
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.appevents.AppEventsLogger
import com.facebook.FacebookSdk
import app.fragment.NetworkCallback
import app.fragment.ManagedFragment
import app.fragment.NodeActivityHost
import app.channel.ui.ViewBindingPool
import com.android.installreferrer.api.InstallReferrerClient
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.AppsFlyerProperties
import app.view.SaveTask
import common.CancelRequest
import common.ConnectRequest
import app.view.EnumLookup
import app.view.InstallReferrerListener as InstallReferrerCallback
import app.view.FirebaseAnalyticsTracker
import common.PackageHolder
import common.ThirdPartyInit
import app.view.UrlCodec
import app.view.ViewUtils
import app.databinding.ArticleLayoutBindingBase
import home.FragmentRestoreTask
import home.HistoryTimeoutRunnable
import home.RestoreTask
import home.ShowTrackerTask
import home.SplashExitListener
import home.TabSwitchCallback
import home.TrackerStartTask
import java.io.File
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.UUID
import jp.zallelix.app.R
import jp.zallelix.app.application.AntennaApplication
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.application.KeepAliveService
import jp.zallelix.app.data.NodeAction
import jp.zallelix.app.data.NodeComponent
import jp.zallelix.app.data.NodeData
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.data.StatsLoadCallback
import jp.zallelix.app.model.activity.ActivityStats
import jp.zallelix.app.model.activity.ActivityStatsUploader
import app.view.BehaviorTracker
import jp.zallelix.app.model.notification.NotificationScheduler
import jp.zallelix.app.net.data.ApiInitial
import jp.zallelix.app.util.InstallBroadcastReceiver
import jp.zallelix.app.util.DeepLinkDispatch
import jp.zallelix.app.view.movie.PlayerCache
import jp.zallelix.app.view.movie.MoviePlayerView
import app.scroll.ScrollPosition
import app.log.Logger
import app.ui2.PageType
import app.movie.control.InlineMovieController
import app.movie.control.ListenerAdapter
import app.channel.ui.NodeViewHost
import app.header.BaseListController
import app.header.VideoAutoplayBehavior
import app.movie.control.NodeActionHolder
import app.notification.OpenedMessageCheck
import app.notification.PermissionHolder
import permission.PermissionResultCallback
import queue.HomeNavigation
import app.task.Cancellable
import app.ui2.PendingAction
import app.ui.BundleSaveTask
import app.ui.ChannelFragment
import app.ui.InformationFragment
import app.ui.SnsLoginFragment
import app.ui.MenuTabRootFragment
import app.ui.NodeFragment
import app.ui.MainController
import app.ui.SplashFragment
import app.ui.WebPageFragment
import app.ui.WebViewFragment
import app.ui.ZoomTransitionTask

/**
 * Its fields are mutable state shared by the lifecycle callbacks, the navigation methods and the
 * nested listener classes, all of which read and clear one another's values; change any of them
 * with every reader in view.
 */
open class HomeActivity : NodeActivityHost() {
    // common
    @JvmField var binding: ArticleLayoutBindingBase? = null

    /**
     * Null until showMovieViewer first inflates the binding's progressStub; after that the same
     * view is reused for every movie.
     */
    @JvmField var moviePlayerView: MoviePlayerView? = null

    /**
     * Route waiting to be applied. It is set by the saved-state restore in onCreate, by
     * handleIntent and by InstallReferrerListener.finish, and read by needsSplash, showSplash and
     * startNavigation. navigateToHistory's task sets it back to null as soon as it runs.
     */
    var history: AppRoute? = null
    /**
     * Copied from the intent's "forceSplash" extra by handleIntent. While true, needsSplash
     * returns true at once. startNavigation resets it.
     */
    var forceSplash = false
    /**
     * Action delivered through onActivityResult for request 3200. It is held until
     * processNextAction finds a top fragment to run it on, either right away, on the next
     * onResume, or after navigateToHistory posts it.
     */
    var pendingNextAction: NodeActionHolder? = null
    /**
     * Non-null from onCreate until its posted start runnable runs it. While it is set, onStart,
     * onStop, onPause and LaunchEventTracker.sendOnce append to its tasks instead of running now,
     * which keeps their order behind the SDK init task. onDestroy nulls it so a start runnable
     * that is still queued finds a different value and skips the run.
     */
    var pendingTasks: HomeNavigation? = null

    /**
     * Non-null only while a first launch with no user id and no route waits for an install
     * referrer or AppsFlyer deep link; InstallReferrerListener.finish clears it.
     */
    var installReferrerListener: InstallReferrerListener? = null

    /**
     * Set to true only by onPause, so onResume's resume tracking and restart check run only when
     * the activity was paused. onCreate, onNewIntent and onActivityResult set it to false, so a
     * resume that follows them is not counted.
     */
    var skipNextResume = false
    var launchEventTracker: LaunchEventTracker? = null
    /**
     * Binding pool whose capacity is the cache config's maximum entry count at construction time;
     * onTrimMemory shrinks or empties it.
     */
    val memoryCache: ViewBindingPool
    @JvmField var customTabsLauncher: CustomTabsLauncher? = null
    /**
     * The inline movie controller currently on screen, if any. A back press or onStop exits it,
     * and the field is nulled first so that no second exit runs on the same controller.
     */
    @JvmField var backPressHandler: InlineMovieController? = null

    init {
        memoryCache = ViewBindingPool(AppContext.getCacheConfig().getMaxEntries())
    }

    /**
     * A back press goes first to the open movie viewer. Only when exit(true) reports it handled
     * nothing, or when there is no viewer, does the default back handling run.
     */
    final override fun onBackPressed() {
        val handler = backPressHandler
        val consumed: Boolean
        if (handler == null) {
            consumed = false
        } else {
            backPressHandler = null
            consumed = handler.exit(true)
        }

        if (consumed) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Plays the movie of [component] in the player over this activity, growing it from its video
     * in the list when that list holds one. False when there is no player view to show it in.
     */
    fun showMovieViewer(host: ManagedFragment, playerCallback: NodeViewHost?, component: NodeComponent,
                        action: NodeAction?, sourceId: Int): Boolean {
        // The existing player view is reused. Otherwise the stub is inflated once and its view
        // kept in moviePlayerView. If neither yields a MoviePlayerView, the method returns false
        // before touching any state.
        val playerView = moviePlayerView
            ?: (binding?.progressStub?.viewStub?.inflate() as? MoviePlayerView)?.also { moviePlayerView = it }
            ?: return false
        // Tears down the previous overlay, controller and animations first, so only one controller
        // drives the shared player. The old controller is detached before exit(false) so its exit
        // cannot act on the new one.
        playerView.overlay?.cancel()
        playerView.controller?.let { playerView.controller = null; it.exit(false) }
        playerView.cancelAnimations()
        val controller = InlineMovieController(host, playerCallback, component, action, sourceId)
        // Searches every list player target of the calling list for one whose articleData is the
        // very same object (===) as component.data. If one is found, the viewer is bound to that
        // list video for its transition; otherwise the EMPTY provider is used.
        val delegate = (playerCallback as? BaseListController.HostBridge.BindingState)?.hostRef?.delegate
        val target = delegate?.playerTargets?.values?.flatten()?.firstOrNull { it.articleData === component.data }
        controller.transitionInfo = if (target != null) VideoAutoplayBehavior.VideoPlaybackBinder(delegate, target, controller)
            else NodeViewHost.TouchTargetProvider.EMPTY
        playerView.controller = controller
        controller.attach(playerView, playerView.player)
        playerView.player.setVideoListener(controller)
        controller.state3 = 1
        // From here a back press or onStop exits this viewer instead of leaving the activity.
        backPressHandler = controller
        // When the transition provider declines the listener, onMoviePrepared(null) is called
        // right away instead of waiting for a transition callback.
        if (!controller.transitionInfo.canHandle(ListenerAdapter(controller))) controller.onMoviePrepared(null)
        return true
    }

    /**
     * Order matters: the permission launcher is registered before super.onCreate, as the Activity
     * Result API requires. The route and splash choice are settled before super.onCreate(null).
     * The content view is set before startNavigation adds fragments to the fragment container.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        val sdkInt = Build.VERSION.SDK_INT
        var splashMode = 3
        // On API 33 and above, a permission request launcher is registered into the shared
        // PermissionHolder along with this activity as its requester.
        if (sdkInt >= 33) {
            val holder = PermissionHolder
            holder.requestState = this
            holder.launcher = registerForActivityResult(
                ActivityResultContracts.RequestPermission(),
                PermissionResultCallback(3, holder, this)
            )
        }

        // launching
        launchEventTracker = LaunchEventTracker()
        // On recreation the saved route is kept only if its expiry is 0 (key absent) or still in
        // the future. For example, with a stored expiry of 1_600_000 and a current time of
        // 1_700_000, history stays null and the launch starts fresh.
        if (savedInstanceState != null) {
            forceSplash = false
            val bundle: Bundle? = savedInstanceState.getBundle(HISTORY_BUNDLE_KEY)
            if (bundle != null) {
                val expires: Long = savedInstanceState.getLong(HISTORY_EXPIRES_KEY, 0L)
                if (expires == 0L || System.currentTimeMillis() < expires) {
                    history = AppRoute(bundle)
                }
            }
        } else {
            // On a fresh launch the intent alone supplies forceSplash, the route and the launch
            // tracking type.
            handleIntent(intent)
        }

        // A listener left over from an earlier wait is marked finished and unregistered, so a late
        // referrer result cannot apply an old route to this launch.
        val previousListener = installReferrerListener
        if (previousListener != null) {
            previousListener.finished = true
            InstallBroadcastReceiver.removeListener(previousListener)
            installReferrerListener = null
        }

        // startMode selects the startNavigation path. It is 3 when no splash is needed, so the
        // route is applied directly. It is 1 when the splash is shown or a referrer wait starts.
        // It stays 2 when the first splash check passed but the second one (existing = 2) did not.
        var startMode = 2
        // launchMode is 1 for a fresh launch and 2 for a recreated one; onNewIntent passes 3.
        val launchMode = if (savedInstanceState != null) 2 else 1
        val splash = needsSplash(launchMode, 1)
        if (splash) {
            splashMode = 1
        }
        if (splash) {
            val preferences = AppContext.getPreferences(this)
            val hasUserId: Boolean
            // Before "first_startup" is set, a user id counts only if "antenna_user_id" is a
            // non-empty string; once "first_startup" is true the user is treated as known.
            if (!preferences.prefs.getBoolean("first_startup", false)) {
                val userId = preferences.prefs.getString("antenna_user_id", null)
                hasUserId = userId != null && userId.length != 0
            } else {
                hasUserId = true
            }

            // A new user with nothing to open waits on the splash for an install referrer or
            // deferred deep link. Anyone else shows the splash only if needsSplash with existing =
            // 2 still asks for it.
            if (!hasUserId && history == null) {
                installReferrerListener = InstallReferrerListener(this)
                startMode = splashMode
            } else if (needsSplash(launchMode, 2)) {
                showSplash()
                startMode = splashMode
            }
        } else {
            startMode = splashMode
        }

        // Passing null instead of savedInstanceState stops the fragment manager from restoring old
        // fragments; the screens are rebuilt from history instead.
        super.onCreate(null)

        if (sdkInt >= 31) {
            splashScreen.setOnExitAnimationListener(SplashExitListener(this))
        }

        // The start runnable compares identity with the queue it captured, so a queue that
        // onDestroy cleared is never run. It also skips running when the activity is finishing.
        if (pendingTasks == null) {
            val queue = HomeNavigation()
            pendingTasks = queue
            val start = Runnable {
                if (pendingTasks !== queue) {
                    return@Runnable
                }
                pendingTasks = null
                if (isFinishing) {
                    return@Runnable
                }
                queue.run()
            }
            AppContext.post(start)
        }

        skipNextResume = false

        // Runs only while a referrer wait is active. The Play install referrer client is started
        // once per install until "install_refeler_finished" is set. A referrer that has already
        // arrived is dispatched at once; otherwise a weak reference to the listener is registered.
        // The wait is bounded by the 5000 ms timeout runnable.
        val referrerListener = installReferrerListener
        val conversionListener: InstallReferrerListenerBase?
        if (referrerListener != null) {
            val applicationContext = AntennaApplication.getInstance().applicationContext
            if (!AppContext.getPreferences(applicationContext).prefs
                    .getBoolean("install_refeler_finished", false)
            ) {
                val client = InstallReferrerClient.newBuilder(applicationContext).build()
                InstallBroadcastReceiver.referrerClient = client
                client.startConnection(InstallReferrerCallback(applicationContext))
            }
            val referrer = InstallBroadcastReceiver.referrer
            if (referrer != null) {
                AppContext.post(DeepLinkDispatch(referrerListener, referrer))
            } else {
                InstallBroadcastReceiver.listeners.add(WeakReference(referrerListener))
            }
            // gives up waiting for the install referrer after a while
            AppContext.postDelayed(DeepLinkTimeoutRunnable(referrerListener), 5000)
            // The waiting listener also serves as the AppsFlyer conversion listener, so an "af_dp"
            // deep link can end the wait. Without a wait, a base listener only reports attribution
            // events.
            conversionListener = installReferrerListener
        } else {
            conversionListener = InstallReferrerListenerBase(this)
        }

        // logging
        val tracker = launchEventTracker
        // An unset type 0 becomes 1, because sendOnce ignores type 0. While a referrer wait is
        // active the event is held back, because InstallReferrerListener.finish may still change
        // the type to 5 before sending.
        if (tracker != null) {
            val waitingForReferrer = installReferrerListener != null
            if (!tracker.sent) {
                if (tracker.type == 0) {
                    tracker.type = 1
                }
                if (!waitingForReferrer) {
                    tracker.sendOnce()
                }
            }
        }

        // Queued behind pendingTasks, so SDK setup runs after onCreate returns. The compareAndSet
        // on ThirdPartyInit.started lets the Facebook setup run once per process even when the
        // activity is recreated, while the boot event and AppsFlyer init run on every creation.
        // Any Throwable is reported instead of crashing the launch.
        val initTask = Runnable {
            try {
                val antennaApplication = AntennaApplication.getInstance()
                val firstTime = ThirdPartyInit.started.compareAndSet(false, true)
                if (firstTime) {
                    FacebookSdk.sdkInitialize(applicationContext)
                    AppEventsLogger.activateApp(antennaApplication, null)
                }
                FirebaseAnalyticsTracker.getInstance(this@HomeActivity).trackEvent("Boot", "Launch", null)
                AppsFlyerLib.getInstance().setDebugLog(false)
                AppsFlyerProperties.getInstance().set("shouldLog", false)
                AppsFlyerLib.getInstance().setDisableAdvertisingIdentifiers(true)
                AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, applicationContext)
                AppsFlyerLib.getInstance().start(application)
            } catch (e: Throwable) {
                Logger.report(IllegalStateException("AppsFlyer initialize failed", e))
            }
        }
        (pendingTasks!!.tasks as MutableList<Runnable>).add(initTask)

        val decor = window.decorView
        if (decor != null) {
            decor.setBackgroundColor(ViewUtils.getColorCompat(resources, R.color.default_white))
        }

        // The binding must exist before startNavigation, since showMovieViewer and clearMenuTags
        // read its views.
        binding = DataBindingUtil.setContentView<ArticleLayoutBindingBase>(this, R.layout.activity_main)

        startNavigation(startMode)
    }

    /**
     * The session is saved (buffering existing content) before super.onDestroy. The Custom Tabs
     * callback is cancelled before its connection is unbound. Any unsent launch event is flushed.
     * pendingTasks is nulled last, so a start runnable still waiting skips its run.
     */
    final override fun onDestroy() {
        endSession(true, false, false)
        super.onDestroy()
        clearMenuTags()

        val launcher = customTabsLauncher
        if (launcher != null) {
            val callback = launcher.pendingCallback
            if (callback != null) {
                launcher.pendingCallback = null
                callback.cancel()
            }
            val connection = launcher.connection
            if (connection != null) {
                launcher.connection = null
                connection.unbind()
            }
            customTabsLauncher = null
        }

        val tracker = launchEventTracker
        if (tracker != null) {
            tracker.sendOnce()
            launchEventTracker = null
        }
        pendingTasks = null
    }

    /**
     * handleIntent runs before needsSplash so the new route and forceSplash are seen. With
     * launchMode 3, a missing route alone does not force a splash.
     */
    final override fun onNewIntent(intent: Intent) {
        skipNextResume = false

        handleIntent(intent)
        var mode = 3
        val wasForce = needsSplash(3, 1)

        super.onNewIntent(intent)

        // handleIntent may have set a new type and reset sent to false, so the event for this
        // intent is reported here.
        launchEventTracker?.sendOnce()

        // An intent that neither forces a splash nor carries a route leaves the current screen as
        // it is.
        if (!wasForce && history == null) {
            return
        }
        if (wasForce) {
            // A forced intent still shows the splash only if the stricter check (existing = 2)
            // agrees; otherwise mode 2 lets startNavigation try the route without a splash.
            mode = if (needsSplash(3, 2)) 1 else 2
            if (mode == 1) {
                showSplash()
            }
        }
        startNavigation(mode)
    }

    // app lifecycle
    final override fun onPause() {
        // Marks the next onResume as a return from the background.
        skipNextResume = true
        super.onPause()

        // The session is saved with keep = true unless the activity is finishing. The save is
        // queued when pendingTasks still exists so it runs after the SDK init task.
        val task = Runnable {
            val activity: Activity = this@HomeActivity
            val keep = !activity.isFinishing
            SessionManager.instance.saveState(activity, keep, true, true, false)
        }
        val queue = pendingTasks
        if (queue != null) {
            (queue.tasks as MutableList<Runnable>).add(task)
        } else {
            task.run()
        }
    }

    final override fun onResume() {
        super.onResume()

        // Only a resume that follows onPause is tracked as "Resume" and checked for a needed
        // restart.
        if (skipNextResume) {
            skipNextResume = false
            FirebaseAnalyticsTracker.getInstance(this).trackEvent("Boot", "Resume", null)

            val session = SessionManager.instance
            // A session that needs a restart ends with its history flushed, then a restart intent
            // with no history (restored, forced splash) is started. A failing startActivity is
            // logged and the current screen stays.
            if (session != null && session.needsRestart()) {
                Logger.logUnexpected()
                val restartIntent = createRestartIntent(this, true)
                endSession(false, true, false)

                try {
                    startActivity(restartIntent)
                } catch (e: Exception) {
                    Log.e("HomeActivity", "Failed to restart HomeActivity.", e)
                }
            }
        }

        // Tried on every resume, since onActivityResult defers the action when the activity is not
        // resumed.
        processNextAction()
    }

    @SuppressLint("MissingSuperCall")
    final override fun onSaveInstanceState(outState: Bundle) {
        val session = SessionManager.instance
        val duration = session.expiryDuration
        val expires: Long = if (duration != 0L) session.getLastAccessTime() + duration else 0L
        if (expires == 0L) {
            Logger.logUnexpected()
        } else {
            val route = buildHistory()
            if (route != null) {
                outState.putBundle(HISTORY_BUNDLE_KEY, route.toBundle())
                outState.putLong(HISTORY_EXPIRES_KEY, expires)
            }
        }
    }

    /**
     * Marks analytics as foreground. It is queued while pendingTasks exists so it cannot run ahead
     * of the SDK init task.
     */
    final override fun onStart() {
        super.onStart()

        val task = Runnable { FirebaseAnalyticsTracker.getInstance(this@HomeActivity).inBackground.set(false) }
        val queue = pendingTasks
        if (queue != null) {
            (queue.tasks as MutableList<Runnable>).add(task)
        } else {
            task.run()
        }
    }

    /**
     * Leaving the screen exits the inline movie without consuming a back press. It then releases
     * every cached player; checkMainThread runs first because the registry is main-thread only.
     */
    final override fun onStop() {
        super.onStop()
        val handler = backPressHandler
        if (handler != null) {
            backPressHandler = null
            handler.exit(false)
        }

        val registry = PlayerCache.instance
        PlayerCache.checkMainThread()
        if (!registry.players.isEmpty()) {
            registry.releaseAll()
        }

        // compareAndSet sets the background flag only when it was false, leaving an existing true
        // untouched.
        val task = Runnable {
            FirebaseAnalyticsTracker.getInstance(this@HomeActivity).inBackground.compareAndSet(false, true)
        }
        val queue = pendingTasks
        if (queue != null) {
            (queue.tasks as MutableList<Runnable>).add(task)
        } else {
            task.run()
        }
    }

    /**
     * RUNNING_MODERATE keeps the pool whole. RUNNING_LOW, UI_HIDDEN and BACKGROUND trim it to half
     * its maximum: with a maximum of 20, at most 10 entries stay. RUNNING_CRITICAL, MODERATE and
     * COMPLETE empty it.
     */
    final override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        val cache = memoryCache
        if (level != ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL && level < ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW || level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                // keep half of the cache
                if (cache.trimPool(AppContext.getCacheConfig().getMaxEntries() / 2) > 0) {
                    Logger.logUnexpected()
                }
            }
        } else {
            // Emptying clears the cache map and resets the recycle bin's linked list by hand, with
            // head, tail and size set together so the list stays consistent.
            val list = cache.recycleBin
            val n = list.size
            cache.cache.clear()
            list.head = null
            list.tail = null
            list.size = 0
            if (n > 0) {
                Logger.logUnexpected()
            }
        }
    }

    /**
     * Only request 3200 with RESULT_OK is handled. A result without a "nextAction" extra sets
     * pendingNextAction to null. The action runs now only if the activity is resumed; otherwise
     * onResume runs it.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        skipNextResume = false
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3200) {
            if (resultCode != Activity.RESULT_OK) {
                return
            }
            var next: NodeActionHolder? = null
            if (data != null) {
                val nextAction = data.getSerializableExtra("nextAction") as NodeAction?
                if (nextAction != null) {
                    val nextData = data.getSerializableExtra("nextData") as NodeData?
                    next = NodeActionHolder(nextAction)
                }
            }

            pendingNextAction = next
            if (next != null && isResumed) {
                processNextAction()
            }
        }
    }

    // fragment
    fun processNextAction(): Boolean {
        if (pendingNextAction == null) {
            return false
        }

        val main = getFragmentAtBackStack(0)
        if (main !is MainController) {
            return false
        }

        val next: NodeActionHolder = pendingNextAction!!
        // The action is cleared before the target lookup, so it is used at most once whatever
        // happens below.
        pendingNextAction = null

        val c = supportFragmentManager.backStackEntryCount
        val top: ManagedFragment?
        if (c > 1) {
            top = getFragmentAtBackStack(c - 1)
        } else {
            val menu = main.currentFragment ?: return false
            top = menu.currentFragment
        }

        if (top == null) {
            // With no target fragment the failure is reported and true is returned, so callers
            // treat the action as handled.
            Logger.report(IllegalStateException("processNextAction : no top fragment"))
            return true
        }

        val task = ActionFactory.create(top, next.action).build()
        task?.execute()

        return true
    }

    /**
     * Returns the top fragment only if it has a view and is not the splash. With ready = true it
     * must also be able to show a dialog.
     */
    fun getTopFragmentOrNull(ready: Boolean): ManagedFragment? {
        val top: ManagedFragment? = getTopFragment(false)
        if (top != null && top.view != null && top !is SplashFragment) {
            if (ready && !top.canShowDialog(false)) {
                return null
            }
            return top
        }
        return null
    }

    /**
     * Route priority: a "history" bundle extra first, then the intent's data URL, then, for
     * notification launches only, the current stack from buildHistory or a route built from the
     * root URI. forceSplash is set even for a null intent, to false.
     */
    fun handleIntent(intent: Intent?) {
        forceSplash = intent?.getBooleanExtra("forceSplash", false) ?: false
        if (intent == null) {
            return
        }
        val launchSource = LaunchSource.lookup.find(intent.getStringExtra("launchSource"))
        val sourceId: String? = if (launchSource == LaunchSource.NOTIFICATION) {
            intent.getStringExtra("notificationMessageId")
        } else {
            null
        }
        // -1 means no notification to cancel. Any id of 0 or above is cancelled, and failures are
        // only reported.
        val nId = intent.getIntExtra("notificationIdToCancel", -1)

        if (nId >= 0) {
            try {
                (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(nId)
            } catch (e: Exception) {
                Logger.report(IllegalStateException("cancelNotification failed", e))
            }
        }

        val param = intent.getBundleExtra("history")
        var history: AppRoute? = if (param != null) AppRoute(param) else null
        if (history == null) {
            val data = intent.data
            if (data != null) {
                history = historyFromUrl(data.toString())
            }
        }

        // A notification launch with no target still gets a route, so its message id can ride in
        // navInfo and make needsSplash treat it as a navigation.
        if (history == null && sourceId != null) {
            history = buildHistory()
            if (history != null) {
                history.deepLink = AppContext.rootUri
            } else {
                history = AppRoute.resolveUri(AppContext.rootUri, false, true, null)
            }
        }

        if (history != null) {
            history.navInfo = sourceId
            this.history = history
            val tracker = launchEventTracker
            if (tracker != null) {
                val referrer: String? = tracker.getReferrer(history)
                if (referrer != null) {
                    tracker.referrerName = null
                    var type = 0
                    var internal = false
                    if (launchSource != null) {
                        // Tracking types by launch source: WIDGET gives 4, NOTIFICATION 3, and no
                        // source 2. When an event was already sent they become 8, 7 and 6.
                        // INTERNAL is not tracked. For example, tapping a notification after the
                        // launch was reported gives 7, and sent is reset to false so sendOnce
                        // reports again.
                        when (launchSource.ordinal) {
                            0 -> type = if (tracker.sent) 8 else 4
                            1 -> type = if (tracker.sent) 7 else 3
                            2 -> internal = true
                            else -> type = 0
                        }
                    }
                    // internal launches are not tracked
                    if (!internal) {
                        if (type == 0) {
                            type = if (tracker.sent) 6 else 2
                        }
                        tracker.referrerName = history.navInfo
                        tracker.type = type
                        tracker.uri = referrer
                        tracker.sent = false
                    }
                }
            }
        }

        // For notification launches, a non-empty message id is recorded as opened through an async
        // save into the notification store.
        if (sourceId != null) {
            val notifications = NotificationScheduler.getInstance(this)
            if (!TextUtils.isEmpty(sourceId)) {
                val request = OpenedMessageCheck(sourceId)
                val store = notifications.store
                SaveTask(store, null, false, request).startAsync()
            }
        }
    }

    /**
     * Modes run 1 to 3. Mode 1 shows the splash. Mode 2 applies the route to the visible screen
     * after a 10 ms post, or shows the splash, passing 2 when a route exists and 1 when not. Mode
     * 3 applies the route directly, or an empty route when history is null.
     */
    fun startNavigation(splashInclusiveReady: Int) {
        forceSplash = false

        AppContext.post(ShowTrackerTask(this))
        val tracker = ActivityStatsUploader.InstanceProvider.getInstance(this)
        val startTask = TrackerStartTask(tracker)
        AppContext.post(startTask)

        var nextMode = 2
        // State 6 is what endSession leaves when no sender was running. An uploader in state 1 or
        // 6 moves to 2, drops its queued tasks and reloads its session cache asynchronously.
        if (tracker.state == 1 || tracker.state == 6) {
            tracker.state = 2
            tracker.pendingTasks.clear()
            val store = tracker.sessionCache
            val onLoaded = ActivityStatsUploader.PendingLoader(tracker)
            val callback = StatsLoadCallback(1, tracker)
            SaveTask(store, callback, true, onLoaded).startAsync()
        }

        if (splashInclusiveReady == 0) {
            throw NullPointerException()
        }
        val index = splashInclusiveReady - 1
        if (index != 1) {
            if (index == 2) {
                val route = history
                navigateToHistory(route ?: AppRoute(-1, -1))
                return
            }
            nextMode = 1
        } else {
            var scheduled = false
            // The route is applied to the existing screen only when a non-splash top fragment with
            // a view is present; otherwise the splash rebuilds everything.
            if (history != null && getTopFragmentOrNull(false) != null) {
                val route = history
                AppContext.postDelayed(HistoryTimeoutRunnable(this, route), 10L)
                scheduled = true
            }
            if (scheduled) {
                return
            }
            if (history == null) {
                nextMode = 1
            }
        }

        showRootFragment(nextMode)
    }

    /**
     * popBackStack only queues pops, so every entry is queued here and removed before the new
     * transaction's add takes effect. The old splash is removed in the same transaction that adds
     * the new one.
     */
    fun showRootFragment(splashExclusiveNext: Int) {
        val mgr = supportFragmentManager
        val c = mgr.backStackEntryCount
        for (i in 0 until c) {
            mgr.popBackStack()
        }

        val transaction = mgr.beginTransaction()
        SplashFragment.removeSplash(mgr, transaction)

        val route = history

        val splash: Fragment = SplashFragment()
        val extra = Bundle()

        // The splash gets the route under HISTORY_KEY. Mode 0 adds no "initialMode" argument.
        if (route != null) {
            extra.putBundle(HISTORY_KEY, route.toBundle())
        }
        if (splashExclusiveNext != 0) {
            extra.putString("initialMode", android.support.v4.media.c_2.m(splashExclusiveNext))
        }

        splash.arguments = extra

        transaction.add(R.id.fragment_container, splash, "h5.g3")
        // The transaction uses a state-loss commit when isStateLost reports true, and a normal
        // commit otherwise.
        if (isStateLost) {
            transaction.commitAllowingStateLoss()
        } else {
            transaction.commit()
        }
    }

    /**
     * Returns null when the stack cannot be described: no back stack, no MainController at index
     * 0, no current menu, an unrestorable node URI, or any child of an unlisted fragment type. A
     * HOME menu showing a ChannelFragment becomes a channel route.
     */
    fun buildHistory(): AppRoute? {
        val c = supportFragmentManager.backStackEntryCount
        if (c == 0) {
            return null
        }

        val main = getFragmentAtBackStack(0)
        if (main !is MainController) {
            return null
        }

        val type: PageType? = main.currentMenuType
        var history = AppRoute(type?.name)
        if ("HOME" == history.mainType) {
            val home = main.getContentFragment(PageType.HOME)
            if (home is ChannelFragment) {
                history = AppRoute(home.currentChannelId(), -1)
            }
        }

        val menu = main.currentFragment
        // The menu's saved state becomes mainArgs; navigateToHistory and restoreHistory feed it
        // back into the tab root.
        history.mainArgs = menu?.saveState()
        val menuRoot = main.currentFragment ?: return null

        val session = SessionManager.instance

        val mgr = menuRoot.childFragmentManager
        val stackCount = mgr.backStackEntryCount

        // Children start at index 1, so the entry at index 0 is not recorded as a page.
        for (n in 1 until stackCount) {
            val child = menuRoot.fragmentAtIndex(mgr, n)

            if (child is NodeFragment) {
                val key = child.getUri()
                if (UrlCodec.isUnrestorable(key)) {
                    return null
                }

                var scroll: ScrollPosition? = null
                val listBinding = child.binding
                if (listBinding != null && ViewCompat.isLaidOut(listBinding.recyclerView)) {
                    val layout = listBinding.recyclerView.layoutManager as LinearLayoutManager?
                    if (layout != null) {
                        // Scroll anchors on the first fully visible item, or else the first partly
                        // visible one, minus the list's top padding. For example, item 7 with top
                        // 40 and paddingTop 16 gives ScrollPosition(7, 24). A list that is not
                        // laid out records no scroll.
                        var position = layout.findFirstCompletelyVisibleItemPosition()
                        if (position < 0) {
                            position = layout.findFirstVisibleItemPosition()
                        }
                        if (position >= 0) {
                            val view = layout.findViewByPosition(position)
                            val top: Int = view!!.top - listBinding.recyclerView.paddingTop
                            scroll = ScrollPosition(position, top)
                        }
                    }
                }

                history.addPage(key, scroll, session.findPage(key), child.getUri())
            } else if (child is WebViewFragment) {
                var previous: Bundle? = null
                if (child.binding?.webView != null) {
                    previous = WebViewFragment.createArguments(
                        child.url,
                        child.title,
                        child.originPageUri,
                        String.format("#%08x", child.baseColor.toLong() and 0xffffffffL)
                    )
                    // The same random id goes into the arguments' view_state and into the bundle
                    // written to the file, so a reader can match the saved web history to this
                    // entry.
                    val id = UUID.randomUUID().toString()
                    val viewState = Bundle()
                    viewState.putString("state_id", id)
                    viewState.putString("last_view_url", child.trackedUrl)

                    val context = child.context
                    var historyFile: File? = null
                    if (context != null) {
                        // The saved state goes into "webviewHistory" in the internal cache dir, or
                        // the external one when the internal dir is null.
                        var cacheDir: File? = context.cacheDir
                        if (cacheDir == null) {
                            cacheDir = context.externalCacheDir
                        }
                        if (cacheDir != null) {
                            historyFile = File(cacheDir, "webviewHistory")
                        }
                    }
                    if (historyFile != null) {
                        viewState.putString("path", historyFile.absolutePath)
                    }
                    previous.putBundle("view_state", viewState)

                    val webView: WebView = child.binding!!.webView

                    val state = Bundle()
                    webView.saveState(state)

                    val historyStates = Bundle()
                    historyStates.putBundle("state", state)
                    historyStates.putString("id", id)

                    // the web view state is written to the cache file in the background
                    AppContext.runInBackground(BundleSaveTask(historyFile, historyStates))
                }

                if (previous != null) {
                    history.entries.add(AppRoute.RouteEntry(3, null, previous, null, null))
                }
            } else if (child is InformationFragment) {
                history.entries.add(AppRoute.RouteEntry(5, "app://information", null, null, null))
            } else if (child is SnsLoginFragment) {
                history.entries.add(AppRoute.RouteEntry(6, "app://information/social", null, null, null))
            } else if (child is WebPageFragment) {
                val previous = Bundle()
                previous.putString(WebPageFragment.KEY_URL, child.initialUrl)
                previous.putInt(WebPageFragment.KEY_TITLE, child.title)
                previous.putString("page_uri", child.url)
                history.entries.add(AppRoute.RouteEntry(7, null, previous, null, null))
            } else {
                return null
            }
        }

        return history
    }

    /**
     * Applies a route once the fragment manager is ready, retrying through
     * waitAndExecutePendingTransactions up to 50 times. The task is treated as canceled when the
     * activity is finishing. The route is consumed: the history field is cleared as soon as the
     * task runs.
     */
    fun navigateToHistory(history: AppRoute) {
        val fragmentManager = supportFragmentManager
        val task = object : PendingAction {
            // Empty because the task holds nothing to release.
            override fun clear() {}

            override fun onTimeout() {
                // A timeout after the retries applies the route anyway instead of dropping it.
                run()
            }

            override fun isCanceled(): Boolean {
                return this@HomeActivity.isFinishing
            }

            override fun run() {
                val activity = this@HomeActivity
                // The route is handed to the session and history is cleared before any fragment
                // work, so a later needsSplash or startNavigation will not apply it again.
                SessionManager.instance.applyHistory(history)
                activity.history = null

                val mgr = activity.supportFragmentManager
                var main = mgr.findFragmentByTag("MenuRootFragment") as MainController?
                var unchanged = false
                // An existing MainController plus a route with no entries, no main type and empty
                // mainArgs means nothing needs changing. The stack is left alone and only pending
                // transactions and the next action run.
                if (main != null && history.entryCount() == 0 && history.mainType == null) {
                    val root = history.mainArgs
                    if (root == null || root.isEmpty) {
                        unchanged = true
                    }
                }

                if (!unchanged) {
                    // Pops from the top down, keeping index 0 only if it is the MainController.
                    // For example, [main, A, B] gets two pops, while [X, A] with no main gets both
                    // popped.
                    var i = mgr.backStackEntryCount - 1
                    while (i >= 0 && (i != 0 || activity.getFragmentAtBackStack(i) !== main)) {
                        mgr.popBackStack()
                        i--
                    }

                    // Runs the queued pops now when allowed, so the splash lookup and the new
                    // transaction see the trimmed stack.
                    if (FragmentAccessor.canExecutePendingTransactions(mgr)) {
                        mgr.executePendingTransactions()
                    }

                    val requested = PageType.fromName(history.mainType)

                    val s = SplashFragment.findSplashFragment(mgr)
                    var proceed = true
                    var removeSplash = true
                    var transit = 4097
                    var finishSplash = false
                    // A visible splash whose sequence has reached state 4 is not removed. Its
                    // animation view moves into main_container, and a zoom task is scheduled after
                    // 2000 ms with the state set to 5. A visible splash before state 4 while the
                    // session is not initialized stops the whole transaction, and the splash
                    // stays.
                    if (s != null && s.isVisible) {
                        val seq = s.sequence
                        if (seq != null && seq.state >= 4) {
                            val moved: Boolean
                            if (seq.state >= 5) {
                                Logger.logUnexpected()
                                moved = false
                            } else {
                                val root = seq.fragment.requireActivity()
                                    .findViewById<View>(R.id.main_container) as ViewGroup?
                                val startUp = seq.binding!!
                                val view = startUp.frameLeft
                                val prev = view.parent as ViewGroup?

                                // move the splash animation into the main container
                                if (prev != null && prev !== root) {
                                    val image = startUp.checkImage
                                    var animation: AnimationDrawable? = null
                                    var frame: Number? = null
                                    if (image.drawable is AnimationDrawable) {
                                        val drawable = image.drawable as AnimationDrawable
                                        if (drawable.isRunning) {
                                            animation = drawable
                                            val field = ViewUtils.curFrameField
                                            if (field != null) {
                                                try {
                                                    // The frame index is read through reflection and
                                                    // stored minus one, because run() on a restarted
                                                    // AnimationDrawable steps one frame ahead. For
                                                    // example, frame 6 is stored as 5 and run() shows 6
                                                    // again. If reflection fails, the frame is null and
                                                    // the drawable is not restarted.
                                                    val current = field.get(drawable) as Int
                                                    drawable.stop()
                                                    frame = current - 1
                                                } catch (e: Throwable) {
                                                    frame = null
                                                }
                                            }
                                        }
                                    }

                                    prev.removeView(view)
                                    root!!.addView(view)

                                    if (animation != null) {
                                        if (frame is Number) {
                                            val f = ViewUtils.curFrameField
                                            if (f != null) {
                                                // restart at, or before the current frame
                                                animation.start()
                                                val frameValue = frame.toInt()
                                                if (frameValue >= 0) {
                                                    try {
                                                        f.set(animation, frameValue)
                                                        animation.run()
                                                    } catch (e: Throwable) {
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    val zoomTask = ZoomTransitionTask(seq, view)
                                    seq.activeTask = zoomTask
                                    seq.state = 5
                                    seq.schedule(zoomTask, 2000)
                                    moved = true
                                } else {
                                    moved = false
                                }
                            }

                            // The zoom task owns the splash, so this transaction leaves it in
                            // place. A moved view adds the menu with transit 0 and finishes the
                            // splash; otherwise the transaction uses the 4097 transit.
                            removeSplash = false
                            if (moved) {
                                transit = 0
                                finishSplash = true
                            } else {
                                transit = 4097
                                finishSplash = false
                            }
                        } else if (!SessionManager.instance.isInitialized()) {
                            proceed = false
                        }
                    }

                    if (proceed) {
                        val t = mgr.beginTransaction()
                        if (removeSplash) {
                            SplashFragment.removeSplash(mgr, t)
                        }

                        val restore: Boolean
                        // With no MainController, a new one is created with the requested menu and
                        // its args. It is added under the "MenuRootFragment" tag that the lookup
                        // above searches for, and its restore is posted after commit.
                        if (main == null) {
                            main = MainController()
                            val root = history.mainArgs
                            val init = Bundle()
                            init.putString("initial_menu", requested.name)
                            if (root != null && !root.isEmpty) {
                                init.putBundle("initial_menu_arguments", root)
                            }
                            main.arguments = init

                            NodeActivityHost.addFragment(t, main, transit, "MenuRootFragment", 3)
                            finishSplash = false
                            restore = true
                        } else {
                            val menu = main.currentFragment
                            // A different tab is switched with a TabSwitchCallback and no
                            // RestoreTask is posted here. The same tab restores its root state
                            // directly and posts the restore.
                            if (menu == null || menu.getPageType() != requested) {
                                main.switchMenu(
                                    requested,
                                    false,
                                    TabSwitchCallback(activity, main, requested, history)
                                )
                                restore = false
                            } else {
                                val page = main.getContentFragment(requested)
                                if (page is MenuTabRootFragment.TabCallback) {
                                    page.restoreState(history.mainArgs)
                                }
                                restore = true
                            }
                        }

                        if (finishSplash) {
                            // Non-null here, since finishSplash is true only when a visible splash
                            // was found.
                            s!!.runWhenReady(null, null)
                        }

                        if (activity.isStateLost) {
                            t.commitAllowingStateLoss()
                        } else {
                            t.commit()
                        }

                        if (restore) {
                            AppContext.post(RestoreTask(activity, main, history))
                        }
                    }
                }

                // When isStateLost reports false, pending transactions are run immediately.
                if (!activity.isStateLost) {
                    activity.supportFragmentManager.executePendingTransactions()
                }

                // Posted rather than called, so the next action runs after this pass and its
                // committed transactions have settled.
                if (activity.pendingNextAction != null && activity.isResumed) {
                    val next = Runnable { this@HomeActivity.processNextAction() }
                    AppContext.post(next)
                }
            }
        }

        // Retries up to 50 times while the fragment manager still has pending transactions, then
        // runs the task through onTimeout.
        ManagedFragment.PendingTransactionWaiter.waitAndExecutePendingTransactions(fragmentManager, task, 50)
    }

    /**
     * launchMode is 1 for a fresh launch, 2 for a recreation and 3 for a new intent. existing 1 is
     * the first check; existing 2 also requires the session to be newer than HISTORY_TOLERANCE but
     * tolerates navInfo and unresolved pages. Without a route, launch modes 1 and 2 always need
     * the splash, while mode 3 continues to the readiness checks.
     */
    fun needsSplash(launchMode: Int, existing: Int): Boolean {
        if (forceSplash) {
            return true
        }

        val route = history
        if (route != null) {
            if (route.restored) {
                return true
            }

            if (existing != 2 && route.navInfo != null) {
                return true
            }
        } else if (launchMode != 3) {
            return true
        }

        if (!BehaviorTracker.getInstance().isReady()) {
            return true
        }
        if (!SessionManager.instance.isInitialized()) {
            return true
        }

        val session = SessionManager.instance
        // A recreation asks the session whether it needs a restart. Other launches need the splash
        // when more than RESTART_TOLERANCE ms have passed since the session's updatedAt.
        if (launchMode == 2) {
            if (session.needsRestart()) {
                return true
            }
        } else {
            if (System.currentTimeMillis() - session.updatedAt > SessionManager.RESTART_TOLERANCE) {
                return true
            }
        }

        if (existing == 2) {
            if (System.currentTimeMillis() - session.updatedAt > SessionManager.HISTORY_TOLERANCE) {
                return true
            }
        }

        val current = history
        if (current != null) {
            val s = current.entryCount()
            var unresolved = 0
            for (i in 0 until s) {
                val slot = history!!.getEntry(i)
                // Only entries for which b.d(type) is false are checked. A URI that has neither a
                // cached page nor a page in the session counts as unresolved.
                if (!android.support.v4.media.b.d(slot.type)) {
                    val uri = slot.uri
                    if (uri != null && slot.cachedPage == null && session.findPage(uri) == null) {
                        // With existing other than 2, any unresolved page needs the splash. With
                        // existing 2, unresolved pages never force it, and the loop ends early at
                        // the second one.
                        if (existing != 2) {
                            return true
                        }
                        // a single unresolved page may still be resolved later
                        if (unresolved > 0) {
                            return false
                        }
                        unresolved++
                    }
                }
            }
        }

        return false
    }

    /**
     * The expiration passed to the splash is 0 when behavior tracking is not ready, 5000 when
     * there is no route or the route is restored, and RESTART_TOLERANCE otherwise.
     */
    fun showSplash() {
        var expiration = SessionManager.RESTART_TOLERANCE
        if (!BehaviorTracker.getInstance().isReady()) {
            expiration = 0
        } else {
            val route = history
            if (route == null || route.restored) {
                expiration = 5000
            }
        }

        SessionManager.startSplash(this, null, expiration, history, 1)
    }

    fun endSession(
        buffer_existing_content: Boolean, flush_history: Boolean, reset_navigation: Boolean
    ) {
        val tracker = ActivityStatsUploader.InstanceProvider.getInstance(this)
        // Stops stats tracking once by moving the state to 5. A running sender is stopped; without
        // one, the state goes straight to 6.
        if (com.bumptech.glide.g_2.a(tracker.state, 5) < 0) {
            tracker.state = 5
            val uploader = tracker.sender
            tracker.sender = null
            if (uploader != null) {
                uploader.cancel()
            } else {
                tracker.state = 6
            }
        }

        // onDestroy calls this with (true, false, false); the restart path in onResume calls it
        // with (false, true, false). flushRequested is recorded after the save with the same flush
        // flag.
        SessionManager.instance.saveState(
            this,
            buffer_existing_content,
            flush_history,
            reset_navigation,
            true
        )

        tracker.flushRequested = flush_history
    }

    fun clearMenuTags() {
        val binding = this.binding ?: return

        var childCount = binding.container.childCount
        while (--childCount >= 0) {
            val tag = this.binding!!.container.getChildAt(childCount).tag as MenuTag?
        }
    }

    /**
     * Prepares a Custom Tabs session for a non-null path. The launcher is created lazily unless
     * finishing, and work continues only with a bound connection. Any earlier pending callback is
     * cancelled before the new one replaces it, so at most one waits. The connect request has a
     * 5000 ms timeout.
     */
    fun sendRoutingEvent(path: String?) {
        if (path == null) {
            return
        }

        if (Uri.parse(path) != null) {
            val launcher: CustomTabsLauncher?
            if (isFinishing) {
                launcher = null
            } else {
                if (customTabsLauncher == null) {
                    customTabsLauncher = CustomTabsLauncher(this)
                }
                launcher = customTabsLauncher
            }

            if (launcher != null && launcher.connection != null) {
                val old = launcher.pendingCallback
                if (old != null) {
                    launcher.pendingCallback = null
                    old.cancel()
                }

                val callback = launcher.CustomTabsNavigationCallback()
                val state = callback.state
                if (com.bumptech.glide.g_2.c(state) < 2 && state == 2) {
                    checkNotNull(callback.session)
                }
                launcher.pendingCallback = callback

                val connection = launcher.connection!!
                AppContext.postOnMain(ConnectRequest(5000, callback, connection))
            }
        }
    }

    /**
     * Turns AppsFlyer conversion data into analytics events. For example, {"af_status": "Organic"}
     * with no campaign sends AFInstallBasic("Organic", "unknown") and no second event. Failed
     * conversions are only logged.
     */
    open class InstallReferrerListenerBase(@JvmField val activity: HomeActivity) : AppsFlyerConversionListener {
        final override fun onAppOpenAttribution(map: MutableMap<String, String>?) {}

        override fun onAttributionFailure(errorMessage: String?) {}

        final override fun onConversionDataFail(errorMessage: String?) {
            Logger.logUnexpected()
        }

        override fun onConversionDataSuccess(map: MutableMap<String, Any>?) {
            val tracker = FirebaseAnalyticsTracker.getInstance(activity)
            val value: Map<String, Any> = map ?: Collections.emptyMap()

            // The media source falls back to "af_status", then to "unknown", when no String value
            // is present.
            var source: Any? = value["media_source"]
            if (source !is String) {
                source = value["af_status"]
            }
            val sourceName = if (source !is String) "unknown" else source

            val campaign: Any? = value["campaign"]
            val campaignName = if (campaign !is String) "unknown" else campaign

            tracker.trackEvent("AFInstallBasic", sourceName, campaignName)

            var group: Any? = value["adset"]
            if (group !is String) {
                group = "unknown"
            }

            val adId = value["ad_id"]
            // The ad set event is sent when either an adset name or an ad id String is present; a
            // missing adset is sent as "unknown".
            if ("unknown" != group || adId is String) {
                tracker.trackEvent("AFInstallFb", group as String, adId as String?)
            }
        }
    }

    /**
     * The keys travel in the "launchSource" intent extra and are mapped back by lookup.
     * handleIntent switches on the ordinal, so reordering the constants changes the tracking
     * types.
     */
    enum class LaunchSource(@JvmField val key: String) {
        WIDGET("widget"), NOTIFICATION("notification"), INTERNAL("internal");

        companion object {
            @JvmField
            val lookup: EnumLookup<LaunchSource> =
                object : EnumLookup<LaunchSource>(values()) {
                    override fun keyOf(value: LaunchSource): String {
                        return value.key
                    }
                }
        }
    }

    class MenuTag

    /**
     * Starts by showing a blocking overlay, with its error text and 1010 as the success code.
     * After a successful reload it applies the resolved route, or shows an error when the session
     * cannot resolve it.
     */
    inner class ReinitializeLoader(fragment: ManagedFragment, route: AppRoute?) :
        NetworkCallback<ApiInitial>(fragment), Cancellable {
        /**
         * Set by cancel; onResult then ignores the result.
         */
        var canceled = false
        val fragment: ManagedFragment
        var route: AppRoute?

        init {
            this.fragment = fragment
            this.route = route
            showOverlay(ManagedFragment.Purpose.BLOCK)
            errorMsgId = R.string.label_toast_reinitialize_error
            successCode = 1010
        }

        override fun cancel() {
            canceled = true
        }

        override fun onResult(completed: Boolean, about_to_register: Boolean) {
            // Acts only on a completed result that is not about to register and was not cancelled.
            if (completed && !about_to_register && !canceled) {
                val ready = SessionManager.instance.initial

                // initial transitions of the server take over unless forced otherwise
                if (route == null || ready.force_initial_transitions) {
                    val candidate = AppRoute.resolve(
                        ready.initial_transitions,
                        ready.transition_to_external
                    )
                    val resolved = candidate?.route
                    if (resolved != null) {
                        route = resolved
                    }
                }

                val param = route
                if (param != null) {
                    val context = fragment.context
                    if (SessionManager.instance.canResolve(param)) {
                        this@HomeActivity.navigateToHistory(param)
                    } else {
                        super.showError(0, context!!.getString(R.string.label_dialog_reinitialize_resolve_error))
                    }
                }
            }
        }

        /**
         * For code 1010 with a fragment able to show a dialog, a body with no message shows the
         * reinitialize toast and restarts from the splash. Every other case uses the default error
         * handling.
         */
        override fun showError(code: Int, failure: String) {
            val mod = fragment
            if (mod.canShowDialog(false) && code == 1010) {
                val result = responseBody
                if (result == null || (result as ApiInitial).message == null) {
                    ProgressTask(mod.getHostActivity(), R.string.label_toast_reinitialize_error).execute(null)
                    this@HomeActivity.showRootFragment(1)
                    return
                }
            }
            super.showError(code, failure)
        }
    }

    /**
     * Type codes as set by the code: 1 from onCreate when unset; 2, 3 and 4 from handleIntent for
     * no source, notification and widget; 6, 7 and 8 for the same after an event was sent; 5 from
     * a deferred referrer route. 0 means nothing to send.
     */
    inner class LaunchEventTracker {
        var type = 0

        var referrerName: String? = null

        var uri: String? = null

        var sent = false

        /**
         * Without a deep link, returns the first entry's URI, or null for an empty route. With
         * one, returns the resolved and normalized URL, or null when it does not resolve.
         */
        fun getReferrer(route: AppRoute?): String? {
            if (route == null) {
                return null
            }
            val entryUrl = route.deepLink
            if (entryUrl == null) {
                return if (route.entryCount() > 0) route.getEntry(0).uri else entryUrl
            }
            val resolved = AppContext.resolveUrl(entryUrl, true) ?: return null
            return AppContext.normalizeUrl(resolved)
        }

        /**
         * sent is set before queuing, so repeated calls send once until handleIntent resets it.
         * The queued task reads type, uri and referrerName when it runs, so changes made before
         * the queue drains are what get reported. The label is referrerName if set, otherwise uri.
         */
        fun sendOnce() {
            if (!sent && type != 0) {
                sent = true
                val task = Runnable {
                    val manager = BehaviorTracker.getInstance()
                    val trackerType = type
                    val trackerUri = uri
                    val trackerReferrer = referrerName
                    if (trackerType != 0) {
                        val context = manager.context
                        when (com.bumptech.glide.g_2.c(trackerType)) {
                            1, 5 -> FirebaseAnalyticsTracker.getInstance(context).trackPageView("x-DeepLink")
                            2, 6 -> FirebaseAnalyticsTracker.getInstance(context).trackPageView("x-Notification")
                            3, 7 -> FirebaseAnalyticsTracker.getInstance(context).trackPageView("x-Widget")
                            4 -> FirebaseAnalyticsTracker.getInstance(context).trackPageView("x-DeferredLink")
                            else -> {}
                        }
                        val label = trackerReferrer ?: trackerUri
                        FirebaseAnalyticsTracker.getInstance(context).trackEvent(
                            "Launch",
                            android.support.v4.media.c_2.c(trackerType),
                            label
                        )
                    }
                }
                val activity = this@HomeActivity
                val queue = activity.pendingTasks
                if (queue != null) {
                    (queue.tasks as MutableList<Runnable>).add(task)
                } else {
                    task.run()
                }

                // The launch type for the stats uploader is set right away, not through the queue;
                // any type with no matching mapping leaves its listener unchanged.
                val behavior = ActivityStatsUploader.InstanceProvider.getInstance(activity)
                val launchType = when (com.bumptech.glide.g_2.c(type)) {
                    0 -> ActivityStats.LaunchType.normal
                    1, 4 -> ActivityStats.LaunchType.direct_link
                    2 -> ActivityStats.LaunchType.notification
                    3 -> ActivityStats.LaunchType.widget
                    else -> null
                }
                if (launchType != null) {
                    behavior.listener = launchType
                }
            }
        }

        override fun toString(): String {
            return "LaunchEventTracker{" +
                    android.support.v4.media.c_2.o(type) +
                    ":uri='" + uri + "'" +
                    ", sent=" + sent +
                    "}"
        }
    }

    /**
     * Waits for the first of three results: an install broadcast deep link, AppsFlyer conversion
     * data or attribution failure, or the 5000 ms timeout posted in onCreate. Every result is
     * posted to the main thread, and the finished flag lets finish act only once.
     */
    class InstallReferrerListener(activity: HomeActivity) :
        InstallReferrerListenerBase(activity), InstallBroadcastReceiver.DeepLinkListener {
        var finished = false

        /**
         * A broadcast without a usable route is only tracked as a loss and keeps waiting for the
         * other sources.
         */
        override fun onDeepLink(data: String?) {
            InstallBroadcastReceiver.removeListener(this)
            val history: AppRoute? = if (data != null) historyFromUrl(data) else null

            val owner = activity
            if (history == null) {
                FirebaseAnalyticsTracker.getInstance(owner).trackEvent("DeepLink", "ReferrerLoss", null)
                return
            }
            InstallBroadcastReceiver.removeListener(this)
            AppContext.postOnMain(DeepLinkResultRunnable(this, history))
            FirebaseAnalyticsTracker.getInstance(owner).trackEvent("DeepLink", "ReferrerHit", null)
        }

        /**
         * Only the first call acts, and only while the activity still waits on this listener. It
         * reports the launch event, as type 5 when the route yields a referrer, stores the route,
         * and hands it to a splash still holding its home splash so the cover load starts.
         */
        fun finish(history: AppRoute?) {
            if (finished) {
                return
            }
            finished = true
            val owner = activity
            if (owner.installReferrerListener != null) {
                owner.installReferrerListener = null
                val tracker = owner.launchEventTracker
                if (tracker != null && !tracker.sent) {
                    if (tracker.getReferrer(history) != null) {
                        tracker.type = 5
                        tracker.referrerName = null
                    }
                    tracker.sendOnce()
                }

                if (history != null) {
                    owner.history = history
                }

                val s = SplashFragment.findSplashFragment(owner.supportFragmentManager)
                if (s != null) {
                    val entry = owner.history
                    if (s.hasHomeSplash) {
                        s.hasHomeSplash = false
                        s.setLaunchParams(entry)
                        s.startCoverLoad(true)
                    }
                }
            }

            finished = true
            InstallBroadcastReceiver.removeListener(this)
        }

        /**
         * Attribution failure posts a null result, ending the wait without a route.
         */
        override fun onAttributionFailure(errorMessage: String?) {
            InstallBroadcastReceiver.removeListener(this)
            AppContext.postOnMain(DeepLinkResultRunnable(this, null))
        }

        /**
         * Base tracking runs first. The result is posted even when "af_dp" is missing or does not
         * resolve. Hit or Loss depends only on whether "af_dp" was present.
         */
        override fun onConversionDataSuccess(map: MutableMap<String, Any>?) {
            super.onConversionDataSuccess(map)

            val deepLink: Any? = map?.get("af_dp")
            val history: AppRoute? = if (deepLink is String) historyFromUrl(deepLink) else null

            InstallBroadcastReceiver.removeListener(this)
            AppContext.postOnMain(DeepLinkResultRunnable(this, history))
            FirebaseAnalyticsTracker.getInstance(activity).trackEvent(
                "DeepLink",
                if (deepLink != null) "AppsFlyerHit" else "AppsFlyerLoss",
                null
            )
        }
    }

    companion object {
        /**
         * The same string keys the route in the saved-state bundle and in the splash fragment's
         * arguments.
         */
        @JvmField
        val HISTORY_KEY: String = HomeActivity::class.java.name + "_History"

        @JvmField
        val HISTORY_BUNDLE_KEY: String = HISTORY_KEY

        @JvmField
        val HISTORY_EXPIRES_KEY: String = HomeActivity::class.java.name + "_History_Expires"

        @JvmStatic
        fun historyFromUrl(url: String?): AppRoute? {
            val route = AppContext.resolveUrl(url, true) ?: return null
            return AppRoute.resolveUri(route, true, true, null)
        }

        @JvmStatic
        fun restoreHistory(
            activity: HomeActivity,
            main: MainController,
            ready: AppRoute,
            uninitialized: Boolean
        ) {
            val menu = main.currentFragment ?: return

            menu.setListener(null)

            val child = menu.getBottomFragment()
            if (child is MenuTabRootFragment.TabCallback && !uninitialized) {
                child.restoreState(ready.mainArgs)
            }

            val c = ready.entryCount()
            for (i in 0 until c) {
                val entry = ready.getEntry(i)
                when (com.bumptech.glide.g_2.c(entry.type)) {
                    0, 8 -> {
                        val session = SessionManager.instance
                        val uri = entry.uri
                        if (session.findPage(uri) == null) {
                            Logger.logUnexpected()
                        } else {
                            menu.addFragment(entry.createFragment()!!, 4097, uri, true)
                        }
                    }

                    1 -> AppContext.post(StartTaskRunnable(activity, entry))

                    2 -> AppContext.post(LaunchTaskRunnable(activity, entry))

                    3 -> AppContext.post(FragmentRestoreTask(activity))

                    4, 5, 6, 7 -> {
                        val fragment = entry.createFragment()
                        menu.addFragment(fragment!!, 4097, null, true)
                    }

                    else -> {}
                }
            }
        }

        @JvmStatic
        fun createRestartIntent(context: Context, clearHistory: Boolean): Intent {
            val main = Intent(context, HomeActivity::class.java)
            main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            var history: AppRoute? = null
            if (context is HomeActivity && !clearHistory) {
                history = context.buildHistory()
            }

            val route = history ?: AppRoute(-1, -1)

            route.restored = true
            main.putExtra("history", route.toBundle())
            main.putExtra("forceSplash", true)
            return main
        }

        @JvmStatic
        fun createHistoryIntent(
            context: Context?, history: AppRoute?, launchAction: LaunchSource?
        ): Intent {
            val main = Intent(context, HomeActivity::class.java)
            main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            if (history != null) {
                main.putExtra("history", history.toBundle())
            }
            main.putExtra("launchSource", launchAction!!.key)
            return main
        }

        @JvmStatic
        fun createDeepLinkIntent(
            context: Context?, data: Uri?, launchAction: LaunchSource?
        ): Intent {
            val main = Intent(context, HomeActivity::class.java)
            main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            main.data = data
            main.putExtra("launchSource", launchAction!!.key)

            return main
        }
    }

    /**
     * The chosen browser package is cached in PackageHolder.packageName for the process, so only
     * the first launcher searches. connection stays null when no package is found or the bind
     * fails, and sendRoutingEvent then does nothing.
     */
    class CustomTabsLauncher(activity: Activity) {
        var pendingCallback: CustomTabsNavigationCallback? = null
        val activity: Activity
        var connection: PackageHolder? = null

        init {
            this.activity = activity

            var selected: String? = PackageHolder.packageName
            if (selected == null) {
                // When the library finds no package, a plain http VIEW intent probes the browsers.
                // Only those exposing the Custom Tabs service count. A single one is used. With
                // several, the default browser wins unless a handler with a specific authority and
                // path exists; otherwise the first match from a fixed list of four packages is
                // used.
                var found: String? = CustomTabsClient.getPackageName(activity, null)
                if (found == null) {
                    // picks the preferred browser package that supports Custom Tabs
                    val pm = activity.packageManager

                    val direct = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
                    val response = pm.resolveActivity(direct, 0)
                    val packages: String? = if (response == null) null else response.activityInfo.packageName

                    val resolveInfos = pm.queryIntentActivities(direct, 0)
                    val packagesId = ArrayList<String>()

                    for (info in resolveInfos) {
                        val serviceIntent = Intent()
                        serviceIntent.setAction("android.support.customtabs.action.CustomTabsService")
                        serviceIntent.setPackage(info.activityInfo.packageName)

                        if (pm.resolveService(serviceIntent, 0) != null) {
                            packagesId.add(info.activityInfo.packageName)
                        }
                    }

                    if (packagesId.isEmpty()) {
                        found = null
                    } else if (packagesId.size == 1) {
                        found = packagesId[0]
                    } else {
                        run search@{
                            if (!TextUtils.isEmpty(packages)) {
                                var specializedHandler = false
                                try {
                                    val handlersInfo = activity.packageManager
                                        .queryIntentActivities(direct, PackageManager.GET_RESOLVED_FILTER)
                                    if (handlersInfo != null && handlersInfo.size != 0) {
                                        for (resolveInfo in handlersInfo) {
                                            val intentFilter = resolveInfo.filter
                                            // Specialized handlers have the data authority and has path specified.
                                            if (intentFilter == null || intentFilter.countDataAuthorities() == 0
                                                || intentFilter.countDataPaths() == 0 || resolveInfo.activityInfo == null
                                            ) {
                                                continue
                                            }

                                            specializedHandler = true
                                            break
                                        }
                                    }
                                } catch (e: RuntimeException) {
                                    Log.e(TAG, "Runtime exception while getting specialized handlers")
                                }

                                if (!specializedHandler && packagesId.contains(packages)) {
                                    found = packages
                                    return@search
                                }
                            }

                            if (packagesId.contains("com.android.chrome")) {
                                found = "com.android.chrome"
                            } else if (packagesId.contains("com.chrome.beta")) {
                                found = "com.chrome.beta"
                            } else if (packagesId.contains("com.chrome.dev")) {
                                found = "com.chrome.dev"
                            } else if (packagesId.contains("com.google.android.apps.chrome")) {
                                found = "com.google.android.apps.chrome"
                            }
                        }
                    }
                }

                if (found != null) {
                    // Only a found package is cached, so a failed search runs again for the next
                    // launcher.
                    PackageHolder.packageName = found
                }
                selected = found
            }

            val chosen = selected
            if (chosen == null) {
                this.connection = null
            } else {
                val holder = PackageHolder(activity)
                val bound = CustomTabsClient.bindCustomTabsService(activity, chosen, holder.serviceConnection)
                this.connection = if (bound) holder else null
            }
        }

        /**
         * States as assigned here: 1 while waiting for the connection, 2 when a session is ready
         * with no URI, 3 once opened, 4 after cancel, and 5 when no session could be created.
         */
        inner class CustomTabsNavigationCallback : CustomTabsCallback(), Cancellable, PackageHolder.Callback {
            var session: PackageHolder.SessionHolder? = null
            var uri: Uri? = null
            var referrer: String? = null
            var viewLabel: String? = null
            var releaseListener: SessionReadyListener? = null
            var animation = 0
            var state = 1

            /**
             * Acts only in state 1. The release listener is taken and cleared first, so it is
             * notified once after the session outcome whatever that outcome is. A failed session
             * detaches this callback from the launcher.
             */
            override fun onConnected(holder: PackageHolder) {
                val listener = releaseListener
                releaseListener = null
                if (state == 1) {
                    val client = holder.client
                    var created: PackageHolder.SessionHolder? = null
                    if (client != null) {
                        try {
                            val customTabsSession = client.newSession(this)
                            if (customTabsSession != null) {
                                created = PackageHolder.SessionHolder(customTabsSession, holder.contextRef)
                            }
                        } catch (e: Exception) {
                            Logger.report(IllegalStateException("Failed to create session", e))
                            created = null
                        }
                    }

                    session = created
                    if (created == null) {
                        if (pendingCallback === this) {
                            pendingCallback = null
                        }
                        state = 5
                    } else {
                        val target = uri
                        if (target != null) {
                            open(target)
                        } else {
                            state = 2
                        }
                    }
                }

                if (listener != null) {
                    listener.onSessionReady(this)
                }
            }

            /**
             * Opening detaches this callback from the launcher and moves it to state 3. It builds
             * the tab from the session with a title, a hiding URL bar, a share item, a keep-alive
             * service extra and, if set, the referrer. Launch failures are only reported.
             */
            fun open(pathToUri: Uri) {
                if (pendingCallback === this) {
                    pendingCallback = null
                }
                state = 3

                val holder = session!!
                val builder = CustomTabsIntent.Builder(holder.session)

                val stored = holder.contextRef.get()
                // fall back to the application context when the activity is gone
                val context: Context = if (stored !is Activity || stored.isFinishing) {
                    AntennaApplication.getInstance().applicationContext
                } else {
                    stored
                }

                builder.setShowTitle(true)
                builder.enableUrlBarHiding()
                builder.addDefaultShareMenuItem()

                val current = animation
                // An animation of 0 is treated as 2 before the lookup. One case starts with no
                // animation and one with bottom slide animations; the other cases keep the
                // defaults.
                val ordinal = com.bumptech.glide.g_2.c(if (current == 0) 2 else current)
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        builder.setStartAnimations(context, R.anim.page_enter_bottom, R.anim.page_enter_bottom_exit)
                        builder.setExitAnimations(context, R.anim.page_exit_bottom_enter, R.anim.page_exit_bottom)
                    }
                } else {
                    builder.setStartAnimations(context, R.anim.no_animation, R.anim.no_animation)
                    builder.setExitAnimations(context, R.anim.page_exit_bottom_enter, R.anim.page_exit_bottom)
                }

                val intent = builder.build()

                val keep = Intent().setClassName(context.packageName, KeepAliveService::class.java.canonicalName)
                intent.intent.putExtra("android.support.customtabs.extra.KEEP_ALIVE", keep)

                val referrerUrl = referrer
                if (referrerUrl != null) {
                    val referrerUri = Uri.parse(referrerUrl)
                    if (referrerUri != null) {
                        intent.intent.putExtra(Intent.EXTRA_REFERRER, referrerUri)
                    }
                }

                try {
                    intent.launchUrl(context, pathToUri)
                } catch (e: Exception) {
                    Logger.report(IllegalStateException("Failed to open url($pathToUri)", e))
                }
            }

            /**
             * Three states return without change. Another posts a CancelRequest for the
             * connection, and another drops the session. In every case that continues, the
             * listener is cleared, the callback leaves the launcher and the state becomes 4.
             */
            override fun cancel() {
                val ordinal = com.bumptech.glide.g_2.c(state)
                val launcher = this@CustomTabsLauncher
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal == 2 || ordinal == 3 || ordinal == 4) {
                            return
                        }
                    } else {
                        session = null
                    }
                } else {
                    val holder = launcher.connection!!
                    AppContext.postOnMain(CancelRequest(holder, this))
                }

                releaseListener = null
                if (launcher.pendingCallback === this) {
                    launcher.pendingCallback = null
                }
                state = 4
            }

            /**
             * Event values are CustomTabsCallback constants. On NAVIGATION_FINISHED (2) with a
             * label set, one URI event is tracked and the label cleared, so only the first finish
             * counts. On TAB_SHOWN (5) a web page view is tracked and the session saved as active.
             * On TAB_HIDDEN (6) an empty screen view is recorded and the session saved.
             */
            override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
                val launcher = this@CustomTabsLauncher
                val manager = SessionManager.instance
                if (navigationEvent != 2) {
                    val owner = launcher.activity
                    if (navigationEvent != 5) {
                        if (navigationEvent == 6) {
                            val tracker = FirebaseAnalyticsTracker.getInstance(AntennaApplication.getInstance())
                            tracker.startScreenView("app://webview")
                            tracker.endScreenView("app://webview")
                            manager.saveState(owner, true, true, true, false)
                        }
                    } else {
                        FirebaseAnalyticsTracker.getInstance(AntennaApplication.getInstance()).trackPageView("app://webview")
                        manager.updatePageType(ActivityStats.PageType.web)
                        manager.markActive()
                        manager.saveState(owner, false, true, true, false)
                    }
                } else if (viewLabel != null) {
                    val target = uri
                    if (target != null) {
                        BehaviorTracker.getInstance().trackUriEvent("web_view", target.toString(), viewLabel, true)
                    }
                    viewLabel = null
                }
            }
        }

        companion object {
            private const val TAG = "ChromeCustomTabClient"
        }
    }
}
