package app.header

import app.ui2.ChannelActionEvent
import app.ui2.ClickEventAdapter
import app.action.ActionFactory
import android.view.View
import androidx.fragment.app.Fragment
import app.net.ApiClient
import app.net.NoOpResultListener
import fragment.HintAnchor
import app.fragment.LoaderProvider
import app.fragment.ManagedFragment
import app.fragment.VisibleStateFragment
import java.lang.ref.WeakReference
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.NodeAction
import jp.zallelix.app.data.NodeHint
import jp.zallelix.app.data.NodeStyle
import jp.zallelix.app.data.NodeStyledText
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.net.data.ApiCommon
import app.task.Cancellable
import app.channel.ui.TextBinder
import app.ui.ChannelFragment
import app.ui.MainController
import app.ui.TabFragmentBase
import app.view.BehaviorTracker
import app.view.TextStyler
import app.view.ViewActionQueue
import app.view.ViewUtils

/**
 * Per-fragment state driver for hints. Keeps track of the pending hint actions, manages
 * idle/exposed timing and shows the hint in the root menu's hint view.
 */
class HintManager(owner: ManagedFragment) : ScrollCallbacks {
    /**
     * Held weakly so the manager and its states never keep a destroyed fragment alive.
     */
    private val owner = WeakReference(owner)
    private var hints: ArrayList<NodeAction>? = null

    /** Delay between a hint becoming eligible (e.g. owner becomes idle) and its actual display. */
    private val idleDelay = 1000L

    /** Delay used for the first display of a hint triggered by exposure instead of idle. */
    private val exposedDelay = 250L

    /** Height of the owner's view (or of the screen), used as the default scroll distance for hints. */
    private val threshold: Float

    /** Largest scroll offset measured when scrolling ended. */
    private var maxScrollOffset = 0f

    /** Current state; switching it disposes the previous state and enters the new one. */
    private var state: HintState = HintState()
        set(value) {
            // The previous state is disposed before the new one enters, so a ShownState dismissing
            // itself here cannot touch the new state: replaceWith only acts while it is still
            // current.
            val previous = field
            // Reassigning the same state is a no-op, so onDispose and onEnter never run twice for
            // one state.
            if (value === previous) {
                return
            }
            field = value
            previous.onDispose()
            value.onEnter()
        }

    /** Whether [hide] was called and not yet followed by [resume]. */
    private var hiding: Boolean = false

    /** Whether the next [resume] looks for the next hint instead of triggering the current state. */
    var pendingRefresh: Boolean = false

    init {
        // Falls back to the screen height when the owner has no laid-out view yet, as its height
        // is then unavailable.
        val screen = owner.view?.height ?: AppContext.displayMetrics(owner.nonNullContext).heightPixels
        threshold = screen.toFloat()
    }

    /** Called when the owner becomes active again. */
    fun resume() {
        if (hiding) {
            hiding = false
            // Only a hint still shown when hiding ended is reported again; other states need no
            // action.
            val shown = state as? ShownState ?: return
            if (shown.isActive) {
                // Report the hint as shown again.
                AppContext.postDelayed({
                    BehaviorTracker.getInstance().trackPageView(shown.hint.hint_id?.let { "app://hints/" + it }, null, true)
                }, 250L)
            }
        } else if (pendingRefresh) {
            pendingRefresh = false
            showNextHint()
        } else {
            transition(Trigger.Active)
        }
    }

    fun addActions(actions: ArrayList<NodeAction>?) {
        actions?.forEach {
            val hint = it.hint_data
            if (hint != null && ACTION_TYPE_HINT == it.action_type && hint.isValid()) {
                val hintId = hint.hint_id
                val session = SessionManager.instance
                if ((hintId.isNullOrEmpty() || !session.shownHintIds.contains(hintId)) &&
                    (HINT_EVENT_EXPOSED == it.event_type || HINT_EVENT_IDLE == it.event_type)) {
                    // Equal actions are queued once even when delivered again.
                    if (hints?.contains(it) != true) {
                        (hints ?: ArrayList<NodeAction>().also { l -> hints = l }).add(it)
                    }
                }
            }
        }

        val s = state
        // A visible hint is left alone; otherwise the state restarts from the first unshown queued
        // hint.
        if (s !is ShownState) {
            reset()
            showNextHint()
        }
    }

    fun hide() {
        if (hiding) {
            return
        }

        hiding = true
        // The flag is set even when nothing is shown, so the next resume runs the hidden-branch
        // instead of triggering.
        val s = state as? ShownState ?: return
        if (s.isActive) {
            BehaviorTracker.getInstance().trackPageHide(s.hint.hint_id?.let { "app://hints/" + it }, true)
        }
    }

    /** Global hint state, maintained in [state], runs its user logic once [transition] is called.  */
    enum class Trigger {
        // Session has just become active.
        Active,

        // List scrolled by user.
        Scroll,

        // User stopped scrolling aka touch event got finished.
        ScrollEnd
    }

    open class HintState {
        /** Notification fired when the state is reset. */
        open fun onHide() {}

        /** Notification fired once hint is replaced by some other state. */
        open fun onDispose() {}

        /** Receive a [trigger]. Next state is returned. */
        open fun onTrigger(trigger: Trigger): HintState {
            return this
        }

        /** Current state just switched. */
        open fun onEnter() {}
    }

    /** Base for states bound to a [HintManager]. */
    open class ManagedState(manager: HintManager) : HintState() {
        val gc = WeakReference(manager)

        val owner: ManagedFragment?
            get() = gc.get()?.owner?.get()

        /** Whether the owner can show dialogs and this is still the manager's current state. */
        val isActive: Boolean
            get() = owner?.canShowDialog(false) == true && gc.get()?.state === this

        /** Replace state only if current one is still mine. */
        fun replaceWith(next: ShownState?) {
            val gc = gc.get() ?: return
            if (gc.state === this) {
                gc.state = next ?: HintState()
            }
        }
    }

    /** Waits for a delay before replacing itself with a [ShownState]. */
    class PendingState(manager: HintManager, private val hint: NodeHint, detected: Boolean) : ManagedState(manager) {
        private var timer: Cancellable? = null
        private var delay = if (detected) manager.exposedDelay else manager.idleDelay
        private val threshold = (if (detected) 0f else (owner as? HintLayoutSource)?.getOffsetX()) ?: manager.threshold

        override fun onDispose() {
            timer?.let {
                timer = null
                it.cancel()
            }
        }

        override fun onTrigger(trigger: Trigger): HintState {
            when (trigger) {
                Trigger.Active -> {
                    // Schedule timer on idle.
                    if (timer == null) {
                        scheduleTimer()
                    }
                }
                Trigger.Scroll -> {
                    // Cancel timer on scroll.
                    timer?.let {
                        timer = null
                        it.cancel()
                    }
                }
                Trigger.ScrollEnd -> {
                    // Restart timer once scrolling stops, if still active.
                    if (isActive) {
                        scheduleTimer()
                    }
                }
            }
            return this
        }

        override fun onEnter() {
            if (isActive) {
                scheduleTimer()
            }
        }

        private fun scheduleTimer() {
            timer?.let {
                timer = null
                it.cancel()
            }

            val delay = delay
            // The first schedule uses the initial delay (250 ms when exposed, 1000 ms otherwise);
            // every later reschedule, e.g. after a scroll ends, waits the idle delay.
            gc.get()?.let { this.delay = it.idleDelay }
            val task = AppContext.ScheduledTask(object : Runnable {
                override fun run() {
                    // Ignore a timer that has been cancelled or replaced.
                    if ((timer as? AppContext.ScheduledTask)?.runnable !== this) {
                        return
                    }
                    // Cleared before the checks so a later Active trigger can schedule again even
                    // when this run returns without showing.
                    timer = null
                    if (!isActive) {
                        return
                    }

                    // Only show once the list has been scrolled far enough.
                    val gc = gc.get() ?: return
                    // A pending hint fires only after a ScrollEnd has recorded an offset of at
                    // least this threshold; exposed hints use 0 so any offset passes, idle hints
                    // default to the owner's offsetX or the owner height.
                    if (gc.maxScrollOffset < threshold) {
                        return
                    }

                    replaceWith(ShownState(gc, hint))
                }
            })
            AppContext.postDelayed(task, delay)
            timer = task
        }
    }

    /** Currently shown hint, keeps a reference to its presenter. */
    class ShownState(manager: HintManager, val hint: NodeHint) : ManagedState(manager), HintActionHandler {
        private var presenter: HintPresenter? = null

        private var startScroll = 0f

        private val threshold: Float

        init {
            threshold = manager.threshold * 0.5f
        }

        override fun onExecute(event: ChannelActionEvent) {
            val hint = hint
            trackUrl(hint.execute_url, "hint_execute")
            BehaviorTracker.getInstance().trackBuiltInTap(hint.hint_id?.let { "app://hints/" + it }, "hint_execute", null, null)
            // The hint's execute action runs once the hint is gone, and then ends the click.
            dismiss(false, true) { ActionFactory.create(owner, hint.execute_action).build()?.execute(event) ?: event.run() }
        }

        override fun onClose(event: ChannelActionEvent) {
            val hint = hint
            trackUrl(hint.close_url, "hint_close")
            BehaviorTracker.getInstance().trackBuiltInTap(hint.hint_id?.let { "app://hints/" + it }, "hint_close", null, null)
            dismiss(false, true, event)
        }

        override fun onHide() {
            dismiss(true, true, null)
        }

        override fun onDispose() {
            dismiss(true, false, null)
        }

        override fun onTrigger(trigger: Trigger): HintState {
            val gc = gc.get() ?: return this

            if ((trigger == Trigger.Scroll || trigger == Trigger.ScrollEnd)) {
                val list = (owner as? LoaderProvider)?.getLoadController() as? RecyclerHost
                val offset = list?.recyclerView?.computeVerticalScrollOffset()?.toFloat() ?: 0f
                // With an owner height of 1200 px the hint is dismissed once the list has moved
                // more than 600 px from where it was when shown, in either direction.
                if (Math.abs(startScroll - offset) > threshold) {
                    dismiss(true, true, null)
                    // dismiss has already replaced this state through replaceWith, so the
                    // manager's current state is returned instead of this one, which would
                    // reinstate the dismissed hint.
                    return gc.state
                }
            }

            return this
        }

        override fun onEnter() {
            val hint = hint
            val root = if (!hint.isValid()) null else {
                var fragment: Fragment? = owner
                var render: MainController? = null
                while (fragment != null) {
                    render = fragment as? MainController
                    if (render != null) {
                        break
                    }
                    fragment = fragment.parentFragment
                }
                render
            }
            val c = root?.let {
                val owner = owner

                // Replace any previous presenter of the root menu with a new one. Reveal the hint
                // only once all the parts are in place, else cancel the presenter.
                it.hintController?.cancel()
                it.hintController = null
                val offset = owner as? HintLayoutSource
                val presenter = HintPresenter(it, it.mBind.hint, hint, this, offset?.getOffsetY())
                presenter.applyStyle()
                // div binds texts and handlers; if the view, fragment or hint is gone it returns
                // false and the presenter is cancelled without ever becoming visible.
                val layoutHint = if (div(presenter)) presenter.viewRef.get()?.layoutHint else null
                if (layoutHint == null) {
                    presenter.cancel()
                    return@let null
                }
                BehaviorTracker.getInstance().trackPageView(presenter.hint?.hint_id?.let { id -> "app://hints/" + id }, null, true)
                presenter.needsDismissReport = true
                layoutHint.translationY = 0f
                ViewUtils.setVisibilityIfChanged(it.mBind.hint, View.VISIBLE) // a hint closed before hid the whole view
                ViewUtils.setVisibilityIfChanged(layoutHint, View.VISIBLE)
                ViewActionQueue.of(layoutHint).also { queue ->
                    queue.clear()
                    queue.run(0) { presenter.animateIn(layoutHint) }
                }
                it.hintController = presenter
                presenter
            }
            // No root menu, invalid hint or failed binding leaves the manager back in the initial
            // state.
            if (c == null) {
                replaceWith(null)
                return
            }

            val hintId = hint.hint_id
            val session = SessionManager.instance
            if (!hintId.isNullOrEmpty()) {
                // Recording the id keeps addActions and showNextHint from queuing the same hint
                // again; hints without an id are never recorded and may repeat.
                session.shownHintIds.add(hintId)
            }
            gc.get()?.let { manager ->
                manager.hints?.firstOrNull { it.hint_data === hint }?.let { action ->
                    manager.hints?.remove(action)
                }
            }

            presenter = c
            trackUrl(hint.view_url, "hint_view")

            val scroll = ((owner as? LoaderProvider)?.getLoadController() as? RecyclerHost)?.recyclerView
            startScroll = scroll?.computeVerticalScrollOffset()?.toFloat() ?: 0f
        }

        private fun trackUrl(url: String?, identifier: String) {
            val param = AppContext.createParamEntry(url) ?: return
            val api = owner?.nonNullContext?.let { ApiClient.ClientHelpers.create(it) } ?: return
            api.get2(NoOpResultListener<ApiCommon>(identifier), param)
        }

        private fun dismiss(track: Boolean, animate: Boolean, callback: Runnable?) {
            // With nothing shown the callback still runs, so a click action is never lost.
            val presenter = presenter ?: run {
                callback?.run()
                return
            }

            // Cleared before presenter.dismiss so re-entrant dismiss calls from onDispose become
            // no-ops.
            this.presenter = null
            if (track) {
                trackUrl(hint.hide_url, "hint_hide")
            }

            presenter.dismiss(callback, animate)
            replaceWith(null)
        }

        /** Binds texts, styles and click handlers to the presenter's view; false if a part is missing. */
        private fun div(presenter: HintPresenter): Boolean {
            val hint = presenter.hint ?: return false
            val view = presenter.viewRef.get() ?: return false
            val frag = presenter.ownerRef.get() ?: return false
            if (!hint.isValid()) {
                return false
            }

            // Draw hint texts and buttons.
            presenter.applyStyle()

            view.hintPosition = hint.position
            view.indicatorDirection = hint.indicatorDirection

            // - Apply internal margins first referring to the global settings.
            val style = AppContext.metrics(view.context).dimens
            val marginStart = style.hintMainHorizontalMargin.toInt()
            val marginTop = (presenter.layoutOffset ?: style.hintMainTopMargin).toInt()
            val marginEnd = style.hintMainHorizontalMargin.toInt()
            val marginBottom = style.hintMainBottomMargin.toInt()
            ViewUtils.setMarginsIfPossible(view.binding.leftContainer, true, marginStart, marginTop, marginEnd, marginBottom)

            val density = AppContext.displayMetrics(frag.nonNullContext).density
            var line = 0
            for (text in hint.getLineText()) {
                val lineStyle = NodeStyle().apply {
                    _align = 1
                    font_size = 1.1f
                    max_lines = 1
                    auto_resize = true
                    font_weight = 800
                }
                TextBinder.bindText(view.lineText[line], text as? NodeStyledText, text as? String, TextStyler(lineStyle, density).apply {
                    setTypeface(AppContext.theme(view.context).typeface)
                }, lineStyle, 1)
                ViewUtils.setVisibilityIfChanged(view.lineText[line], View.VISIBLE)
                // Guards only the increment; binding still indexes lineText by line, so
                // hint.lineText must not be longer than view.lineText.
                if (line >= view.lineText.size) {
                    break
                }
                line++
            }
            val buttonStyle = NodeStyle().apply {
                font_size = 1.0f
                max_lines = 1
                font_weight = 800
            }
            TextBinder.bindText(view.executeButton, null, hint.button_text, TextStyler(buttonStyle, density).apply {
                setTypeface(view.buttonTypeface)
            }, buttonStyle, 1)

            // Assign event handlers.
            val handler = HintAccessibilityDelegate(frag, presenter, view)
            val adapter = ClickEventAdapter(handler)
            view.closeButton.setOnClickListener(adapter)
            view.executeButton.setOnClickListener(adapter)
            return true
        }

        fun tryShow(hint: NodeHint, retry: Int, callback: Runnable?) {
            var manager = gc.get()
            if (owner?.canShowDialog(false) != true) {
                // The owner cannot show it; use the hint manager of the root menu's current fragment.
                val current = (owner as? MainController)?.currentFragment?.currentFragment
                manager = if (current == null) null else {
                    val source = ((current as? HintAnchor)
                        ?: (current as? ChannelFragment)?.currentFragment()
                        ?: (current as? TabFragmentBase)?.let { it.getFragmentAt(it.currentPosition) }) as? HintLayoutSource
                    // The manager of the current tab's fragment is used only when that fragment
                    // itself cannot show dialogs.
                    if (!current.canShowDialog(false)) source?.getAnchor() else null
                }
            }

            if (manager != null) {
                manager.state = ShownState(manager, hint)
                callback?.run()
                return
            }

            // Retry later while no hint manager is available.
            if (retry > 10) {
                callback?.run()
                return
            }
            AppContext.postDelayed(HintRetryTask(this, hint, retry, callback), 100L)
        }
    }

    /** Resets the state and waits for the first hint that has not been shown yet. */
    private fun showNextHint() {
        reset()
        for (it in hints ?: return) {
            val hint = it.hint_data ?: continue
            val hintId = hint.hint_id
            val session = SessionManager.instance
            if (!hintId.isNullOrEmpty() && session.shownHintIds.contains(hintId)) {
                continue
            }

            // Exposed hints wait until the owner has been started.
            val started = (owner.get() as? VisibleStateFragment)?.started ?: false
            val exposed = HINT_EVENT_EXPOSED == it.event_type
            // An exposed hint is skipped, not blocked on, so a later idle hint may be chosen first
            // while the owner is not started.
            if (exposed && !started) {
                // It waits for the owner's start: the next resume looks again.
                pendingRefresh = true
                continue
            }
            state = PendingState(this, hint, exposed)
            return
        }
    }

    override fun onFling(fling: Int, listener: BaseListController.ItemsState) {
        transition(Trigger.Scroll)
    }

    override fun onTouchEnd(listener: BaseListController.ItemsState) {
        transition(Trigger.ScrollEnd)
    }

    override fun onDragState(listener: BaseListController.ItemsState, drag: Boolean) {}

    /** Reset state and mark as an initial one. */
    fun reset() {
        // Lets a shown hint dismiss with tracking before being replaced; the base state ignores
        // it.
        state.onHide()
        state = HintState()
    }

    private fun transition(trigger: Trigger) {
        // Remember the largest scroll offset once scrolling ends.
        val owner = (owner.get() as? LoaderProvider)
        val list = owner?.getLoadController() as? RecyclerHost
        val offset = list?.recyclerView?.computeVerticalScrollOffset()?.toFloat()
        // Only a finished scroll updates the maximum; mid-scroll offsets are ignored, and the
        // maximum never decreases.
        if (trigger == Trigger.ScrollEnd && offset != null) {
            maxScrollOffset = Math.max(maxScrollOffset, offset)
        }

        state = state.onTrigger(trigger)
    }

    companion object {
        internal const val ACTION_TYPE_HINT = "hint"
        internal const val HINT_EVENT_EXPOSED = "exposed"
        internal const val HINT_EVENT_IDLE = "idle"
    }
}
