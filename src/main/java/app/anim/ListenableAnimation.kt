/*
 * The first getTransformation call starts the hooks, and a later call ends them. state moves
 * through 0, 1 and 2, and reset returns it to 0 so the animation can run again.
 */
package app.anim

import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.Transformation
import app.view.StartRunnable
import jp.zallelix.app.application.AppContext

/**
 * Wraps an animation so code can hook its start and end: [startActions] run when the start is
 * dispatched ([startDelay] ms after the first frame), [endActions] when the last frame is done.
 * The caller of an Animation sets its own listener, so the hooks follow the frames themselves.
 */
open class ListenableAnimation(animation: Animation, @JvmField val startDelay: Int) : AnimationSet(false) {
    @JvmField
    val startActions = ArrayList<Runnable>()

    @JvmField
    val endActions = ArrayList<Runnable>()

    /** 0 before the start is dispatched, 1 running, 2 ended. */
    @JvmField
    var state = 0

    /**
     * Makes the first-frame work run once per run; reset clears it.
     */
    private var prepared = false

    init {
        addAnimation(animation)
    }

    open fun handlePrepare() {}

    open fun handleStart() {}

    open fun handleEnd() {
        state = 2
        // Iterates over a copy, so an action may add or remove actions without breaking the loop.
        for (action in ArrayList(endActions)) action.run()
    }

    fun dispatchStart() {
        state = 1
        handleStart()
        for (action in ArrayList(startActions)) action.run()
    }

    override fun getTransformation(currentTime: Long, outTransformation: Transformation): Boolean {
        if (!prepared) {
            // The first frame prepares, then dispatches the start at once or after the delay.
            prepared = true
            handlePrepare()
            // With startDelay 0, the start runs before the first frame is computed.
            if (startDelay > 0) AppContext.postDelayed(StartRunnable(this), startDelay.toLong()) else dispatchStart()
        }
        val more = super.getTransformation(currentTime, outTransformation)
        // The state check keeps handleEnd to one call when frames keep coming after the end.
        if (!more && state < 2) handleEnd()
        return more
    }

    override fun reset() {
        super.reset()
        state = 0
        prepared = false
    }
}
