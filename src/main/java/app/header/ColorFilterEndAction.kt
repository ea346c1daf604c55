/*
 * Tints the ImageView with color in SRC_IN mode, then runs onEnd if one was given.
 */
package app.header

import android.graphics.PorterDuff
import android.widget.ImageView

class ColorFilterEndAction(
    val imageView: ImageView,
    val color: Int,
    val onEnd: Runnable?
) : Runnable {

    override fun run() {
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        onEnd?.run()
    }
}
