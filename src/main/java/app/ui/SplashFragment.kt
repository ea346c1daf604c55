/*
 * Shows the launch splash: it inflates the splash layout, starts the initial API request, may ask
 * for the notification permission, and plays a frame-by-frame logo animation before a transition
 * is started. A SplashSequence created in onCreateView holds each run's progress as an integer
 * state: values below 4 mean the splash is still pending, 3 is set when the logo animation starts,
 * 5 is the phase in which the queued animators and fader act, and 6 is set by finish. The
 * transition can only go ahead once both the splashDone and apiDone flags are true and the state
 * is 3, which tryShowCover checks. Tasks scheduled through the sequence stay in its queue until
 * they run, so finishing the sequence cancels whatever has not run yet. onResume posts a one-time
 * view-preload task, and companion helpers find or remove the fragment by its tag and keep a
 * preloaded logo drawable shared by all instances.
 */
package app.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.media.c_2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentAccessor
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.bumptech.glide.g_2
import java.lang.reflect.Field
import java.util.concurrent.ConcurrentHashMap
import jp.zallelix.app.R
import jp.zallelix.app.activity.AppRoute
import jp.zallelix.app.activity.HomeActivity
import jp.zallelix.app.application.AntennaSharedPreferences
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.model.cover.CoverManager
import jp.zallelix.app.model.cover.CoverPanelModel
import app.action.BrowserMoveAction
import app.action.RetryMoveAction
import app.auth.TokenSyncTask
import app.fragment.NodeActivityHost
import app.fragment.BaseFragment
import app.channel.ui.ViewBindingPool
import app.channel.ui.DataBindingHost
import app.channel.ui.TextBinder
import app.databinding.ListItemBindingBase
import app.log.Logger
import app.notification.PermissionHolder
import app.task.Cancellable
import app.ui2.PageType
import app.view.FirebaseAnalyticsTracker
import app.view.BehaviorTracker
import app.net.ApiClient
import app.view.Animations
import app.view.IntrusiveList
import app.view.DateFormats
import app.view.PageViewLogger
import app.fragment.ManagedFragment.PendingTransactionWaiter

class SplashFragment : BaseFragment() {

    /**
     * Written only through setLaunchParams, which keeps pageType in step; read by startCoverLoad
     * for the request and by onCreateView to decide whether the cover path is used.
     */
    @JvmField var launchParams: AppRoute? = null
    /**
     * Stays 0 unless the "initialMode" argument parses; a value of 2 cuts the logo animation's
     * wait to 1 ms in FrameAnimation.
     */
    var initialMode = 0
    /**
     * True when the host is a HomeActivity with an install-referrer listener; in that case
     * onCreateView neither sends the request itself nor takes the cover path.
     */
    var hasHomeSplash = false
    /**
     * Holds the view-preload task posted by onResume; tryShowCover removes it from the root view's
     * queue and clears it once the transition goes ahead.
     */
    @JvmField var animationRunnable: Runnable? = null
    @JvmField var sequence: SplashSequence? = null
    var frameAnimation: FrameAnimation? = null
    @JvmField var binding: ListItemBindingBase? = null
    /**
     * Set by removeSplash before its transaction commits, so shouldShowSplash and onResume stop
     * acting on a fragment that is on its way out.
     */
    var removed = false
    var pageType = PageType.HOME
    fun isCoverVisible() = true

    fun onPanelHidden() {}
    /**
     * Back presses are always consumed. Before the animation stage (state 0 or 1) a back task is
     * queued on the sequence; later states only log a page view for the splash.
     */
    override fun onBackPressed(): Boolean {
        val seq = sequence ?: return true
        if (seq.state > 1) {
            FirebaseAnalyticsTracker.getInstance(BehaviorTracker.getInstance().context).trackPageView("app://splash")
            PageViewLogger.logPageView("app://splash", null)
        } else {
            seq.schedule(SplashBackTask(seq), 0)
        }
        return true
    }

    /**
     * Request codes 1001 to 1004 all end in a retry. 1003 first opens the store listing, and a
     * failed launch is only reported; for 1004 the FAQ page opens, without tracking the visit,
     * only when the negative button was pressed.
     */
    override fun onDialogButton(requestCode: Int, resultCode: Int) {
        super.onDialogButton(requestCode, resultCode)
        when (requestCode) {
            1001, 1002 -> RetryMoveAction(this).execute(null)
            1003 -> {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=jp.zallelix.app")))
                } catch (e: Exception) {
                    Logger.report()
                }
                RetryMoveAction(this).execute(null)
            }
            1004 -> {
                if (resultCode == DialogInterface.BUTTON_NEGATIVE) {
                    BrowserMoveAction(this, "https://support.example/faq/faq_launch_error").apply {
                        trackVisit = false
                    }.execute(null)
                }
                RetryMoveAction(this).execute(null)
            }
        }
    }

    /**
     * False once the sequence reaches state 4 or more, after removal, or when updateOverlay(false)
     * declines.
     */
    fun shouldShowSplash(): Boolean {
        val seq = sequence
        return seq != null && seq.state < 4 && !removed && updateOverlay(false)
    }

    /**
     * With bypassOverlay true the call does nothing once the view is gone; onCreateView passes
     * false, so there the request is sent even before the binding exists.
     */
    fun startCoverLoad(bypassOverlay: Boolean) {
        if (bypassOverlay && binding == null) return
        val listener = ApiCallbackHandler(this)
        val route = launchParams
        ApiClient.create(requireContext()).initialRequest(
            listener, 1, route?.deepLink, null, route?.navInfo, null, pageType
        )
    }

    /**
     * Only works in state 5 with an active task: the optional runnable is appended to the
     * finishers that finish runs, the callback is kept only when a model exists, and the task runs
     * at once. Any other state is reported and gives false.
     */
    fun runWhenReady(callback: SplashTransition.Listener?, listener: Runnable?): Boolean {
        val seq = sequence ?: return false
        if (seq.state != 5) {
            Logger.report()
        } else {
            val task = seq.activeTask
            if (task != null) {
                if (listener != null) {
                    seq.finishers.add(listener)
                }
                if (seq.model != null) {
                    seq.callback = callback
                }
                task.run()
                return true
            }
        }
        return false
    }

    /**
     * pageType is reset to HOME first, so clearing the params also clears the page type.
     */
    fun setLaunchParams(params: AppRoute?) {
        launchParams = params
        pageType = PageType.HOME
        if (params != null) {
            pageType = PageType.fromName(params.mainType)
        }
    }

    /**
     * Same mapping as onDialogButton, except that a cancelled 1004 dialog retries without opening
     * the FAQ.
     */
    override fun onDialogCancel(requestCode: Int) {
        super.onDialogCancel(requestCode)
        when (requestCode) {
            1001, 1002, 1004 -> RetryMoveAction(this).execute(null)
            1003 -> {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=jp.zallelix.app")))
                } catch (e: Exception) {
                    Logger.report()
                }
                RetryMoveAction(this).execute(null)
            }
        }
    }

    /**
     * Launch params come from the history bundle that HomeActivity puts in the arguments, so they
     * must be set before onCreateView reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        val historyBundle = arguments?.getBundle(HomeActivity.HISTORY_KEY)
        setLaunchParams(if (historyBundle != null) AppRoute(historyBundle) else null)
        val mode = arguments?.getString("initialMode")
        if (mode != null) {
            try {
                // A value that fails to parse is ignored and initialMode stays 0.
                initialMode = c_2.s(mode)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The order matters: the request starts before inflation, the binding must exist before
     * SplashSequence is built because the sequence copies it, and any earlier sequence is finished
     * before the new one replaces it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val activity = activity
        hasHomeSplash = false
        if (activity is HomeActivity && activity.installReferrerListener != null) {
            hasHomeSplash = true
        } else {
            startCoverLoad(false)
        }

        val binding: ListItemBindingBase = DataBindingUtil.inflate(inflater, R.layout.fragment_splash, container, false)
        this.binding = binding
        binding.checkImage.setImageResource(R.drawable.splash_logo_00)
        setOverlayLayout(binding.frameRight, binding.stubHolder)
        val root = binding.root
        // Finishes a sequence left from an earlier view, which runs its finishers and cancels its
        // queued tasks.
        sequence?.finish()
        var needsSplash = !hasHomeSplash
        // The cover path is only taken for a plain launch: a route with no entries, a channel id
        // of 1 or below 1, and no page index above 0. For example, channelId 5 or pageIndex 2
        // turns it off, and no route at all keeps it on.
        if (needsSplash) {
            val route = launchParams
            if (route != null) {
                val channelId = route.channelId
                val justshowChannelPage = route.entries.isEmpty() &&
                    (channelId == 1 || channelId <= 0) && route.pageIndex <= 0

                needsSplash = justshowChannelPage
            }
        }

        // needsSplash becomes the sequence's hasCover flag; state 1 marks the sequence as started.
        val seq = SplashSequence(this, needsSplash).also {
            it.state = 1
            it.startMillis = System.currentTimeMillis()
        }
        sequence = seq
        // POST_NOTIFICATIONS exists as a runtime permission only from API 33.
        if (Build.VERSION.SDK_INT >= 33) {
            val homeActivity: Activity? = seq.fragment.getHostActivity()
            if (homeActivity != null) {
                with(PermissionHolder) {
                    // The request is made at most once per process (requested) and only while the
                    // stored request count is still 0, and only when the host activity is the one
                    // PermissionHolder registered and it is not finishing.
                    if (launcher != null && homeActivity === requestState && !homeActivity.isFinishing
                        && !requested && AppContext.getPreferences(homeActivity).prefs
                            .getInt("notification_perm_requrest_count", 0) <= 0
                    ) {
                        val state = requestState
                        // Maps the permission to 1 when granted, 3 when no rationale is to be
                        // shown, and 2 when a rationale is due or no activity is registered.
                        val permissionState = if (state != null) {
                            val granted = ContextCompat.checkSelfPermission(state, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED
                            val shouldShowRationale = state.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")
                            when {
                                granted -> 1
                                !shouldShowRationale -> 3
                                else -> 2
                            }
                        } else {
                            2
                        }
                        if (g_2.c(permissionState) == 2) {
                            requested = true
                            val prefs: SharedPreferences = AppContext.getPreferences(homeActivity).prefs
                            val count = prefs.getInt("notification_perm_requrest_count", 0)
                            // The count and time are written with commit, so they are saved before
                            // the permission launcher opens.
                            prefs.edit()?.apply {
                                putInt("notification_perm_requrest_count", count + 1)
                                putLong("notification_perm_requested_at", System.currentTimeMillis())
                                commit()
                            }
                            // launcher was checked to be non-null in the enclosing condition.
                            launcher!!.launch("android.permission.POST_NOTIFICATIONS")
                        }
                    }
                }
            }
        }

        // With a cover, the frame animation starts later, once the cover manager reports through
        // the listener; without one, the model is marked as queried and the animation starts now.
        if (seq.hasCover) {
            val listener = CoverPanelListener(seq)
            val manager = seq.coverModel
            var state = manager.state
            // The cover manager is moved into a select state first so that the listener is attached
            // to a selecting state.
            if (state !is CoverManager.SelectState) {
                state = manager.SelectState().also { manager.transition(manager.state, it) }
            }
            state.addListener(listener)
        } else {
            // Nothing has to be looked up for the cover, so the model is marked as already
            // queried.
            seq.modelQueried = true
            seq.startFrameAnimation()
        }
        return root
    }

    /**
     * Sequences still below state 4 are finished and dropped; one in the hand-over states is kept
     * so its own animators can finish it. The shared drawable cache is released here as well.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        setLaunchParams(null)
        FragmentArgs = null
        sequence?.let { seq ->
            if (seq.state < 4) {
                seq.finish()
                sequence = null
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Nothing more is done if this fragment is being removed or the sequence could show the
        // cover right away.
        if (removed || sequence?.tryShowCover() == true) return
        // splashShown is a companion flag, so the preload below runs once per process rather than
        // once per fragment.
        if (!splashShown) {
            AppContext.post(Runnable {
                // Checked again inside the posted block because the view may have been destroyed
                // or another instance may have run first.
                if (splashShown || binding == null) return@Runnable
                splashShown = true
                val activity = activity
                val isNotification = pageType == PageType.NOTIFICATION
                var rules: CoverRules? = null
                if (activity is HomeActivity) {
                    val cardSource = activity.memoryCache
                    // Rules are only built while the activity's recycle bin is empty. Each rule is
                    // a view kind and a count, and the notification kinds are added only for a
                    // notification launch.
                    if (cardSource.recycleBin.size == 0) {
                        val r = CoverRules(LayoutInflater.from(activity), cardSource)
                        r.addRule(TextBinder.ViewKind.ARTICLE_WIDE, 20)
                        r.addRule(TextBinder.ViewKind.ARTICLE_FULL, 20)
                        r.addRule(TextBinder.ViewKind.IMAGE, 4)
                        r.addRule(TextBinder.ViewKind.ARTICLE_WIDE_LEFT, 2)
                        if (isNotification) {
                            r.addRule(TextBinder.ViewKind.NOTIFICATION_MESSAGE, 8)
                            r.addRule(TextBinder.ViewKind.ARTICLE_SQUARE_LEFT, 8)
                        }
                        r.addRule(TextBinder.ViewKind.ARTICLE_DETAIL_HEAD, 1)
                        r.addRule(TextBinder.ViewKind.PARAGRAPH_TEXT, 1)
                        r.addRule(TextBinder.ViewKind.TEXT_LINK_BUTTON, 1)
                        rules = r
                    }
                }
                // Layouts to inflate ahead of time: three tab layouts come first for notification,
                // search and my-page launches, then six common ones, giving 9 or 6 entries.
                val list = ArrayList<Int>(10)
                if (pageType == PageType.NOTIFICATION || pageType == PageType.SEARCH || pageType == PageType.MY_PAGE) {
                    list.add(R.layout.fragment_tab_root)
                    list.add(R.layout.tab_badge_element)
                    list.add(R.layout.fragment_tab_feed)
                }
                list.addAll(listOf(
                    R.layout.fragment_root,
                    R.layout.fragment_menu_tab_root,
                    R.layout.fragment_channels,
                    R.layout.fragment_channel,
                    R.layout.fragment_sub,
                    R.layout.fragment_sub_webview
                ))
                // Stored in a field so tryShowCover can remove it from the root view's queue if
                // the transition goes ahead first.
                animationRunnable = ViewPreloadTask(this, list, rules)
                // Result is cached: more than one core and a large screen count as a fast device
                val cached = AppContext.fastDevice
                val fastDevice: Boolean
                if (cached != null) {
                    fastDevice = cached
                } else {
                    fastDevice = Runtime.getRuntime().availableProcessors() > 1 &&
                        AppContext.screenSize() == AppContext.ScreenSize.LARGE
                    AppContext.fastDevice = fastDevice
                }
                // The preload runs almost at once (1 ms) on a fast device and waits 1800 ms
                // otherwise, so the logo animation is not slowed down.
                val delay = if (fastDevice) 1 else 1800
                binding?.root?.postDelayed(animationRunnable, delay.toLong())
                val preferences: AntennaSharedPreferences = AppContext.getPreferences(requireContext())
                // A stored version of 0 means the token sync has not been done yet, so it is
                // started on a background thread.
                if (preferences.prefs.getInt("twitter_auth_version", 0) == 0) {
                    AppContext.runInBackground(TokenSyncTask(preferences))
                }
            })
        }
    }

    companion object {
        @JvmField
        var splashShown = false

        @Volatile
        var FragmentArgs: ConcurrentHashMap<Int, Drawable>? = null

        @JvmStatic
        fun removeSplash(fm: FragmentManager, ft: FragmentTransaction): Boolean {
            val splash = fm.findFragmentByTag("h5.g3") as SplashFragment?
            if (splash != null) {
                splash.removed = true
                ft.remove(splash)
                return true
            }
            return false
        }

        @JvmStatic
        fun findSplashFragment(fm: FragmentManager?): SplashFragment? {
            var current = fm
            while (current != null) {
                val fragment = current.findFragmentByTag("h5.g3")
                if (fragment is SplashFragment) {
                    return fragment
                }
                current = FragmentAccessor.getParentFragmentManager(current)
            }
            return null
        }

        @JvmStatic
        fun preloadDrawable(resources: Resources) {
            val cache = ConcurrentHashMap<Int, Drawable>(1)
            try {
                ResourcesCompat.getDrawable(resources, R.drawable.splash_logo_enter, null)?.let {
                    cache[R.drawable.splash_logo_enter] = it
                }
            } catch (e: Exception) {
            }
            FragmentArgs = cache
        }
    }

    /**
     * Preload limits used by ViewPreloadTask: pairs of view kind and maximum count, plus the
     * inflater and binding pool to inflate them with.
     */
    class CoverRules(
        inflater: LayoutInflater,
        cardSource: ViewBindingPool
    ) {
        @JvmField val rules = IntrusiveList<CoverRule>()
        @JvmField val cardSource: DataBindingHost = cardSource
        @JvmField val inflater: LayoutInflater = inflater

        fun addRule(viewType: TextBinder.ViewKind, maxCount: Int) {
            rules.add(CoverRule(viewType, maxCount))
        }

        /**
         * maxCount is a var, so the consumer can change it while working through the rules.
         */
        class CoverRule(@JvmField val viewType: TextBinder.ViewKind, @JvmField var maxCount: Int) : IntrusiveList.IntrusiveListNode()

    }

    /**
     * Owns one splash run: its state, the flags that gate the transition, the queue of pending
     * tasks and the runnables to run on finish. The binding and activity are copied when the
     * sequence is built.
     */
    class SplashSequence(
        fragment: SplashFragment,
        hasCover: Boolean
    ) : Cancellable {
        @JvmField var startMillis: Long = 0
        /**
         * True while a cover-hide message is still owed to the model; hideCoverOnce clears it, so
         * the message is sent at most once per show.
         */
        @JvmField var coverSent = false
        @JvmField var coverShown = false
        /**
         * The start action posted but not yet run; each action clears it when it runs, provided it
         * is still the pending one.
         */
        @JvmField var pending: StartAction? = null
        @JvmField var startTime: Long = 0
        /**
         * splashDone is set when the logo animation finishes and apiDone when the request returns;
         * tryShowCover needs both.
         */
        @JvmField var splashDone = false
        @JvmField var apiDone = false
        @JvmField var modelQueried = false
        @JvmField var model: CoverPanelModel? = null
        /**
         * Observed values: 0 new, 1 after onCreateView, 3 once the frame animation starts, 5 for
         * the hand-over phase, 6 after finish.
         */
        @JvmField var state = 0
        /**
         * Tasks stay listed here until they run; SplashTask.run only executes tasks that are still
         * listed, which is how cancelling works.
         */
        @JvmField var queue = ArrayList<Any>()
        @JvmField var finishers = ArrayList<Runnable>()
        @JvmField val fragment: SplashFragment = fragment
        @JvmField val hasCover: Boolean = hasCover
        @JvmField val coverModel: CoverManager = CoverManager.getInstance(fragment.requireContext())
        @JvmField val binding: ListItemBindingBase? = fragment.binding
        @JvmField val activity: FragmentActivity? = fragment.activity
        @JvmField var activeTask: SplashTask? = null
        @JvmField var callback: SplashTransition.Listener? = null

        /**
         * Can be called more than once: the queue and finishers are swapped for empty lists before
         * use, so each queued task is cancelled once and each finisher runs once.
         */
        fun finish() {
            // In state 5 the left frame is detached from its parent before the state moves on.
            if (state == 5) {
                val binding = binding!!
                val parent = binding.frameLeft.parent
                if (parent is ViewGroup) {
                    parent.removeView(binding.frameLeft)
                }
            }
            hideCoverOnce()
            state = 6
            val items = queue
            if (items.isNotEmpty()) {
                // The queue is replaced before the loop, so each cancel removes from the new empty
                // list instead of changing the one being looped over.
                queue = ArrayList()
                items.forEach { (it as Cancellable).cancel() }
            }
            val finishers = finishers
            if (finishers.isNotEmpty()) {
                this.finishers = ArrayList()
                finishers.forEach { it.run() }
            }
            (activity as? NodeActivityHost)?.let { activity ->
                val fm = activity.supportFragmentManager
                (fm.findFragmentByTag("MenuRootFragment") as MainController?)?.onSplashFinished()
            }
        }

        /**
         * Returns true whenever the run is ready (state 3 with both flags set), even if
         * shouldShowSplash then declines and no transition is started.
         */
        fun tryShowCover(): Boolean {
            if (!(state == 3 && apiDone && splashDone)) return false
            fragment.setBlockVisible(true)
            if (fragment.shouldShowSplash()) {
                val binding = fragment.binding
                val runnable = fragment.animationRunnable
                if (runnable != null && binding != null) {
                    // Stops the view preload from running after the transition has begun.
                    binding.root.removeCallbacks(fragment.animationRunnable)
                    fragment.animationRunnable = null
                }
                val fm = fragment.getHostFragmentManager()
                // Waits for pending fragment transactions and then runs the transition starter;
                // the host fragment manager must exist at this point.
                PendingTransactionWaiter.waitAndExecutePendingTransactions(fm!!, TransitionStarter(fragment), 50)
            }
            return true
        }

        override fun cancel() {
            finish()
        }

        /**
         * The task is added to the queue before it is posted, since run only executes tasks still
         * in the queue; a delay of 0 or less posts with no delay.
         */
        fun schedule(task: SplashTask, delayMs: Int) {
            queue.add(task)
            if (delayMs > 0) {
                AppContext.postDelayed(task, delayMs.toLong())
            } else {
                AppContext.post(task)
            }
        }

        /**
         * If coverSent is true, model must be set, because it is dereferenced without a check.
         */
        fun hideCoverOnce() {
            if (!coverSent) return
            coverSent = false
            model!!.sendCoverHide()
        }

        /**
         * Requires the binding: the FrameAnimation constructor and the posted runnables both
         * dereference it.
         */
        fun startFrameAnimation() {
            state = 3
            val fa = fragment.FrameAnimation()
            fragment.frameAnimation = fa
            fa.active = true
            // The drawable is mutated so that jumping frames in unlink does not affect other users
            // of the same resource.
            val drawable = fa.drawable.mutate() as AnimationDrawable?
            fa.activeDrawable = drawable
            drawable?.start()
            // unlink runs 1 ms after the start, so the animation is running by the time its frame
            // is moved forward.
            fragment.binding!!.checkImage.postDelayed({ fa.unlink() }, 1)
            // Once the animation's length has passed, the splash is done even if unlink found it no longer running.
            fragment.binding!!.checkImage.postDelayed(ScheduledRefreshRunnable(fa), fa.durationMs.toLong())
        }

        override fun toString(): String {
            return StringBuilder("State(").append(state).append(")[splash=").append(splashDone)
                .append(", api=").append(apiDone)
                .append(", modelQueried=").append(modelQueried)
                .append(", model=").append(model != null).append("]").toString()
        }

        /**
         * Tasks run on the main thread through AppContext.post and are cancelled by taking them
         * off the queue.
         */
        abstract inner class SplashTask : Runnable, Cancellable {
            /** Takes the task off the queue, so its posted run does nothing. */
            override fun cancel() {
                queue.remove(this)
            }

            final override fun run() {
                // Runs only while still queued; a cancelled sequence has already cleared the queue
                if (!queue.remove(this)) return
                execute()
            }

            abstract fun execute()
        }

        /**
         * Starts the animator set only if the sequence is still in state 5 when the posted
         * runnable runs, so a sequence finished in the meantime starts nothing.
         */
        inner class AnimatorStarter(val animator: AnimatorSet) : StartAction {
            override fun start(delay: Int) {
                val runnable = Runnable {
                    if (pending == this) pending = null
                    if (state == 5) {
                        animator.start()
                    }
                }
                if (delay > 0) {
                    // A positive delay is timed on the left frame's animation frames; otherwise
                    // the runnable runs at once on the calling thread.
                    ViewCompat.postOnAnimationDelayed(binding!!.frameLeft, runnable, delay.toLong())
                } else {
                    runnable.run()
                }
            }
        }

        /**
         * Fades the view out over 280 ms after sending the cover-hide message, then finishes the
         * sequence; it does nothing unless the state is still 5.
         */
        inner class ViewFader(val view: View) : StartAction {
            override fun start(delay: Int) {
                val runnable = Runnable {
                    if (pending == this) pending = null
                    if (state == 5) {
                        hideCoverOnce()
                        ViewCompat.animate(view)
                            .alpha(0.0f)
                            .setDuration(280)
                            .setInterpolator(Animations.decelerate1)
                            .withEndAction {
                                System.currentTimeMillis()
                                AppContext
                                finish()
                            }
                            .start()
                    }
                }
                if (delay > 0) {
                    ViewCompat.postOnAnimationDelayed(binding!!.frameLeft, runnable, delay.toLong())
                } else {
                    runnable.run()
                }
            }
        }

        companion object {
            /**
             * Applies the 600 ms duration and the given interpolator used by the splash's object
             * animators.
             */
            @JvmStatic fun configureAnimator(animator: ObjectAnimator, interpolator: Interpolator) {
                animator.duration = 600
                animator.interpolator = interpolator
            }
        }

        /**
         * A deferred start that takes a delay in milliseconds; AnimatorStarter and ViewFader
         * implement it.
         */
        fun interface StartAction {
            fun start(delay: Int)
        }

    }

    /**
     * Loads the logo's enter animation into the logo image and works out how long the splash must
     * wait for it; created by startFrameAnimation.
     */
    inner class FrameAnimation {
        @JvmField val owner: SplashFragment = this@SplashFragment
        /**
         * Set only when the image's drawable is an AnimationDrawable.
         */
        lateinit var drawable: AnimationDrawable
        var activeDrawable: AnimationDrawable? = null
        @JvmField var active = false
        /**
         * Waiting time in ms for the splash; it stays at least 1.
         */
        var durationMs = 1

        init {
            val image: ImageView = binding!!.checkImage
            // Uses the drawable cached by preloadDrawable when there is one, otherwise inflates
            // the resource again.
            val cached = FragmentArgs?.get(R.drawable.splash_logo_enter)
            if (cached != null) {
                image.setImageDrawable(cached)
            } else {
                image.setImageResource(R.drawable.splash_logo_enter)
            }
            val current = binding!!.checkImage.drawable
            if (current is AnimationDrawable) {
                this.drawable = current
                // In mode 2 the wait is 1 ms; otherwise it is the sum of all frame durations, e.g.
                // 12 frames of 50 ms give 600 ms, and never less than 1.
                durationMs = if (initialMode == 2) 1 else {
                    val t = current.numberOfFrames.let { count ->
                        (0 until count).fold(0) { sum, i -> sum + current.getDuration(i) }
                    }
                    maxOf(t, durationMs)
                }
            }
        }

        /**
         * Runs once, since activeDrawable is cleared at the start; a drawable that has already
         * stopped is left alone.
         */
        fun unlink() {
            val activeDrawable = activeDrawable ?: return
            this@FrameAnimation.activeDrawable = null
            if (!activeDrawable.isRunning) return
            // Target frame is the second-to-last one; with 10 frames the target is 8, and with 2
            // frames or fewer nothing is moved.
            val coverSource = activeDrawable.numberOfFrames - 2
            if (coverSource <= 0) return
            // Jumps the running animation ahead to its second-to-last frame
            val field: Field? = DateFormats.findFieldInHierarchy(AnimationDrawable::class.java, "mCurFrame", Drawable::class.java)
            if (field != null) {
                try {
                    // A frame already at or past the target is left alone, and the method returns
                    // without marking the splash as done.
                    if (field.get(activeDrawable) as Int >= coverSource) return
                    field.set(activeDrawable, coverSource)
                } catch (e: Throwable) {
                }
            }
            // The first jump marks the splash as done for a sequence in states 1 to 3 and retries
            // showing the cover, which goes ahead once the API result is also in.
            if (active) {
                active = false
                sequence?.takeIf { it.state in 1..3 }?.let {
                    it.splashDone = true
                    it.tryShowCover()
                }
            }
        }
    }
}
