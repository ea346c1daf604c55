/*
 * begin stores a snapshot and end consumes it, so each end needs a fresh begin. Both fades last
 * DURATION, 200 ms.
 */
package app.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.view.View

/**
 * Cross-fades a view: the snapshot taken by [begin] is laid over the view and faded out while the
 * changed view fades in. A view not laid out yet has nothing to snapshot and changes at once.
 */
class TextAnimatorImpl(val view: View) : TextAnimator {

    var snapshot: BitmapDrawable? = null

    override fun begin() {
        val width = view.width
        val height = view.height
        if (width <= 0 || height <= 0) {
            return
        }
        // An ARGB_8888 bitmap at the view's current size; bounds from 0, 0 place it over the view
        // in its overlay.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        snapshot = BitmapDrawable(view.resources, bitmap).also { it.setBounds(0, 0, width, height) }
    }

    override fun end() {
        val previous = snapshot ?: return
        // Cleared first, so a second end without a new begin returns at once.
        snapshot = null
        val overlay = view.overlay
        overlay.add(previous)
        // The view starts invisible and fades in while the snapshot's alpha goes from 255 to 0
        // over the same time.
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(DURATION).start()
        ObjectAnimator.ofInt(previous, "alpha", 255, 0).apply {
            duration = DURATION
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The snapshot leaves the overlay once its fade ends.
                    overlay.remove(previous)
                }
            })
            start()
        }
    }

    companion object {
        const val DURATION = 200L
    }
}
