/*
 * Tints an ImageView with startColor when an animation starts and, 50 ms after it ends, posts a
 * ColorFilterEndAction that applies endColor and then runs onEnd.
 */
package app.header

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.PorterDuff
import android.widget.ImageView

class ColorFilterAnimatorListener(
    val imageView: ImageView,
    val startColor: Int,
    val endColor: Int,
    val onEnd: Runnable?
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        imageView.setColorFilter(startColor, PorterDuff.Mode.SRC_IN)
    }

    override fun onAnimationEnd(animation: Animator) {
        imageView.postDelayed(ColorFilterEndAction(imageView, endColor, onEnd), 50)
    }
}
