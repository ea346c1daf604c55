/*
 * Gives screens common behaviour: tasks go through a main-looper Handler, back presses go through
 * a list of listeners, and visibility changes arrive through dispatchVisibility. That feeds
 * onVisibilityChanged, which calls onViewShown when shown and onViewHidden then onLeaveScreen when
 * hidden. Subclasses tune presentation, mode, transition, page URI, swipe and back handling by
 * overriding the open members; the tracking topic always equals the page URI.
 */
package app.fragment

import android.os.Handler
import android.os.Looper
import app.ui.MainController

/**
 * A screen of the app: says how it is entered and presented, whether it takes swipes and back,
 * and gets the shown, hidden and leave hooks when its visibility changes. Tasks posted to it run
 * on the main thread.
 */
abstract class BaseFragment : VisibleStateFragment(), TaskHost {

    enum class TransitionType { FADE, PRESENT }

    enum class Presentation { POPUP }

    /** How the screen sits in the navigation; [leftMode] is its header's left button (0 none, 1 back, 2 close). */
    enum class Mode(val leftMode: Int) { NONE(0), BACK(1) }

    private val handler = Handler(Looper.getMainLooper())

    private val backListeners = ArrayList<() -> Unit>()

    open val presentation: Presentation? get() = null

    /** A screen that a move put over another (createMode other than 1) has a back button; the footer's tabs say NONE. */
    open val mode: Mode get() = if (createMode == 1) Mode.NONE else Mode.BACK

    var isTransitioning = false

    val isViewAttached: Boolean get() = view?.isAttachedToWindow == true

    open fun getTransitionType(): TransitionType? = null

    open fun getPageUri(): String? = null

    fun getTrackingTopic(): String? = getPageUri()

    override fun post(task: Runnable) {
        handler.post(task)
    }

    /**
     * A paused fragment whose view still exists is not ready; both conditions must hold.
     */
    override fun isReady(): Boolean = isResumed && view != null

    open fun isSwipeEnabled(): Boolean = true

    open fun isBackHandled(): Boolean = true

    fun addBackListener(listener: () -> Unit) {
        backListeners.add(listener)
    }

    /** Back reaches the screen: it is handled here when a back listener took it. */
    override fun handleBackKey(): Boolean = onBackPressed()

    open fun onBackPressed(): Boolean = onBackHandled()

    open fun onBackHandled(): Boolean {
        // Loops over a copy, so a listener that adds another during the call does not break
        // iteration; every listener runs.
        for (listener in backListeners.toList()) {
            listener()
        }
        // True whenever any listener is registered, whatever the listeners did; with none the back
        // press is left to others.
        return backListeners.isNotEmpty()
    }

    open fun onLeaveScreen() {}

    open fun onViewShown() {}

    open fun onViewHidden() {}

    override fun dispatchVisibility(visible: Boolean) {
        super.dispatchVisibility(visible)
        onVisibilityChanged(visible)
    }

    open fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            onViewShown()
        } else {
            onViewHidden()
            onLeaveScreen()
        }
    }

    /** The root menu that holds this screen's tab, if this screen is a tab's root. */
    fun findRootMenuFragment(): MainController? = parentFragment as? MainController
}
