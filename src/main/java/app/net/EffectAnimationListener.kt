/*
 * Ends a fade-in on a drawable: when the animator finishes, it applies the transition's end alpha,
 * sets the view's enter_effect_animating tag to false and redraws.
 */
package app.net

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.Drawable
import android.view.View
import jp.zallelix.app.R

internal class EffectAnimationListener(private val drawable: Drawable, private val effect: ImageLoader.FadeInFactory.FadeInTransition, private val view: View) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        drawable.alpha = (effect.endAlpha)
        view.setTag(R.id.enter_effect_animating, false)
        view.invalidateDrawable(drawable)
        view.invalidate()
    }
}
