/*
 * Base popup that, on opening, runs a 350 ms placeholder fragment animation and then slides its
 * container up from the bottom while the background fades in. Closing, by background tap or back
 * key, goes through animateOut. That method slides the container back down, fades the background,
 * calls handleBackRequest and then runs the closing action. closing blocks a second close and
 * swaps the fragment's exit animation for no_animation. Visibility reaches the base class only
 * through onShown and onHidden, with duplicates filtered by shown, because the inherited
 * onViewShown and onViewHidden are replaced by empty final overrides.
 */
package app.fragment

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentTransaction
import app.anim.ListenableAnimation
import app.ui2.ChannelActionEvent
import app.ui2.ClickEventAdapter
import app.ui2.ViewActions
import app.view.Animations
import app.view.BehaviorTracker
import app.view.ViewUtils
import jp.zallelix.app.R
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.view.AppLinearLayout

/**
 * Base class for popups whose content slides up from the bottom over a fading background.
 */
abstract class PopupFragment : BaseFragment(), VisibilityAware, VisibilityAware.VisibilityListener {

    /**
     * Set when the slide-out starts and not reset by this class; while it is true, animateOut only
     * posts its completion.
     */
    var closing = false
    /**
     * Last visibility state dispatched, so repeated onShown or onHidden calls dispatch once.
     */
    var shown = false

    abstract val backgroundView: View?

    abstract val containerView: AppLinearLayout?

    open fun onCloseClicked(event: ChannelActionEvent) {
        // Tracking happens only when a slide-out actually started and a back-key name exists.
        if (animateOut(event)) {
            if (getBackKeyName() != null) {
                BehaviorTracker.getInstance()
                    .trackBuiltIn(this, "close_bg", null, null)
            }
        }
    }

    final override fun onAttached() {
    }

    final override fun isPopup(): Boolean = true

    /**
     * Empty and final, so calls to these do nothing; dispatchViewHidden and dispatchViewShown
     * reach the base behaviour instead.
     */
    final override fun onViewHidden() {}

    final override fun onViewShown() {}

    open fun dispatchViewHidden() {
        super.onViewHidden()
    }

    open fun dispatchViewShown() {
        super.onViewShown()
    }

    fun animateIn() {
        val container = containerView ?: return
        val root = view ?: return

        // locationBuffer is a shared array, so each Y value is read out before the next
        // getLocationInWindow call overwrites it.
        val buffer = ViewUtils.locationBuffer
        root.getLocationInWindow(buffer)
        val rootTop = buffer[1]
        container.getLocationInWindow(buffer)
        val containerTop = buffer[1]

        // Pushes the container down until its top sits at the root's bottom edge. Example: root
        // top 100, root height 1000 and container top 700 give 1000 - 600 = 400, which puts the
        // container top at 1100 = 100 + 1000.
        container.translationY = (root.getHeight() - (containerTop - rootTop)).toFloat()
        ViewUtils.setVisibilityIfChanged(container, View.VISIBLE)

        ViewCompat.animate(container)
            .translationY(0f)
            .setDuration(300)
            .setInterpolator(Animations.fastOutSlowIn)
            .start()

        // The background fades in over 200 ms, faster than the 300 ms slide.
        backgroundView?.let {
            ViewCompat.animate(it)
                .alpha(1f)
                .setDuration(200)
                .start()
        }
    }

    fun animateOut(completion: Runnable): Boolean {
        val container = containerView
        val root = view
        // When already closing or without views, the completion still runs, posted, but the false
        // result tells callers that no close animation started.
        if (closing || container == null || root == null) {
            AppContext.post(completion)
            return false
        }

        closing = true

        val buffer = ViewUtils.locationBuffer
        root.getLocationInWindow(buffer)
        val rootTop = buffer[1]
        container.getLocationInWindow(buffer)
        val containerTop = buffer[1]

        // Same offset as in animateIn, so the container slides exactly past the root's bottom
        // edge.
        val offset = root.getHeight() - (containerTop - rootTop)

        ViewCompat.animate(container)
            .translationY(offset.toFloat())
            .setDuration(300)
            .setInterpolator(Animations.fastOutSlowIn)
            .withEndAction(
                Runnable {
                    containerView?.let { ViewUtils.setVisibilityIfChanged(it, View.INVISIBLE) }
                    // Slid out: the popup goes back, then the action that closed it runs.
                    handleBackRequest()
                    completion.run()
                },
            )
            .start()

        // The fade starts 50 ms after the slide and ends at 250 ms, before the 300 ms slide
        // finishes.
        backgroundView?.let {
            ViewCompat.animate(it)
                .setStartDelay(50)
                .alpha(0f)
                .setDuration(200)
                .start()
        }
        return true
    }

    /**
     * Always consumes the back key; the close runs through a ViewCallbackAction, and tracking uses
     * the fragment held by its targetRef.
     */
    final override fun onBackPressed(): Boolean {
        object : ViewActions.ViewCallbackAction(this) {
            override fun performWith(event: ChannelActionEvent) {
                if (animateOut(event)) {
                    if (getBackKeyName() != null) {
                        BehaviorTracker.getInstance()
                            .trackBuiltIn(
                                targetRef?.get() as ManagedFragment?,
                                "back_key",
                                null,
                                null,
                            )
                    }
                }
            }
        }.tryRun()
        return true
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A background tap routes through ClickEventAdapter to onCloseClicked, which subclasses
        // may override.
        backgroundView?.setOnClickListener(
            ClickEventAdapter(
                object : ViewActions.ViewCallbackBase(this) {
                    override fun onViewClick(
                        view: View,
                        event: ChannelActionEvent,
                    ) {
                        onCloseClicked(event)
                    }
                },
            ),
        )
    }

    final override fun onHidden() {
        // Ignored while no view is attached, and shown is left unchanged in that case.
        if (!isViewAttached) return
        if (shown) {
            shown = false
            dispatchViewHidden()
        }
    }

    final override fun onShown() {
        if (!isViewAttached) return
        if (!shown) {
            shown = true
            dispatchViewShown()
        }
    }

    final override fun onCreateAnimation(
        transit: Int,
        enter: Boolean,
        nextAnim: Int,
    ): Animation? {
        var animation: ListenableAnimation? = null
        // When entering on open, the content is hidden and the background made transparent. A
        // no_animation lasting 350 ms plays as the fragment transition, and animateIn starts when
        // it ends.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN && enter) {
            val container = containerView
            val root = view
            if (container != null && root != null) {
                ViewUtils.setVisibilityIfChanged(container, View.INVISIBLE)
                backgroundView?.let { it.alpha = 0f }
                val no = AnimationUtils.loadAnimation(context, R.anim.no_animation)
                no.duration = 350
                animation =
                    (no as? ListenableAnimation ?: ListenableAnimation(no, 0)).also {
                        it.endActions.add(Runnable { animateIn() })
                    }
            }
        }
        if (animation != null) {
            return animation
        }
        // When exiting after animateOut has already slid the content away, the fragment leaves
        // with no_animation instead of the default exit.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE &&
            !enter &&
            closing
        ) {
            return AnimationUtils.loadAnimation(
                context,
                R.anim.no_animation,
            )
        }
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
