/*
 * Renders the header to a bitmap once per posting and stores the picked colour in the light or
 * dark slot of its task.
 */
package app.header

import android.graphics.Bitmap
import android.graphics.Canvas

/**
 * One palette step of the header swipe: renders the header, picks its background colour with
 * [value] as the default colour, and keeps it in the task (step 0 the light colour, else the dark
 * one). A step no longer held by its task does nothing.
 */
class SwipeStepRunnable(val step: Int, val value: Int, val task: HeaderController.PaletteTask) : Runnable {
    override fun run() {
        val root = task.owner.binding.root
        // Also skips before layout, since createBitmap rejects a zero width or height.
        if (task.runnable !== this || root.width <= 0 || root.height <= 0) {
            return
        }
        // Cleared before drawing, so the task no longer points at this spent step.
        task.runnable = null
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val color = HeaderController.PaletteTask.pickBackground(value, bitmap)
        bitmap.recycle()
        if (step == 0) task.lightColor = color else task.darkColor = color
    }
}
