/*
 * Copies each animated Int into the drawable's alpha, 0 to 255, and invalidates it; an animator of
 * non-Int values fails at the cast.
 */
package app.net

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.view.View

/**
 * Gives the drawable each animated alpha of the enter animation and redraws it in the view.
 */
internal class EffectUpdateListener(private val view: View, private val drawable: Drawable) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        drawable.alpha = animation.animatedValue as Int
        view.invalidateDrawable(drawable)
    }
}
