/*
 * Draws a filled yellow pointer shape: straight edges run from the two bottom corners, or the two
 * top ones, to a rounded tip at the horizontal centre. The direction read once from XML picks
 * which of two orientations onDraw builds. onDraw rebuilds the path and reapplies the paint
 * settings on every pass from the current width and height.
 */
package jp.zallelix.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.g_2
import app.log.Logger
import jp.zallelix.app.R

class HintIndicatorDirection : View {

    private var indicatorDirection: Int = 1
    private val paint = Paint()
    private val path = Path()
    private val pathBounds = RectF()
    private val pathRect = Rect()
    private val hitRegion = Region()
    private val clipRegion = Region()

    constructor(context: Context, attr: AttributeSet?) : super(context, attr, 0) {
        val typedArray = context.obtainStyledAttributes(attr, Logger.hintIndicatorDirectionAttrs, 0, 0)
        try {
            val rawValue = typedArray.getString(0)
            // match the attribute string against the direction names, defaulting to the first direction
            indicatorDirection = g_2.d(2).find {
                android.support.v4.media.b.c(it) == rawValue
            } ?: 1
        } finally {
            typedArray.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Paint settings are reapplied on each draw, so nothing set on paint elsewhere survives a
        // frame.
        paint.strokeWidth = 1.0f
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.isAntiAlias = true
        paint.color = ContextCompat.getColor(context, R.color.antenna_base_yellow)

        val direction: Int = indicatorDirection

        path.fillType = Path.FillType.EVEN_ODD

        val w = width.toFloat()
        val h = height.toFloat()

        // Example with w=100, h=50: branch 0 gives start and end y 50, control y 0 and ky 10, so
        // the shape runs from (0,50) to (40,10), curves through control (50,0) to (60,10), then
        // goes to (100,50), a peak pointing up. Branch 1 mirrors it downward. Any other value
        // makes onDraw throw.
        val (startY, controlY, endY) = when (g_2.c(direction)) {
            0 -> Triple(h, 0f, h)
            1 -> Triple(0f, h, 0f)
            else -> throw NoWhenBranchMatchedException()
        }

        // The tip's shoulders sit at 20% or 80% of the height; the factors 0.8 and 1.2 of half the
        // width place them at 40% and 60% of the width, 10% either side of centre.
        val ky = when (g_2.c(direction)) {
            0 -> h * 0.2f
            1 -> h * 0.8f
            else -> throw NoWhenBranchMatchedException()
        }

        // reset clears the previous frame's path; without it each draw would add another shape.
        path.reset()
        path.moveTo(0f, startY)
        path.lineTo(w / 2f * 0.8f, ky)
        path.quadTo(w / 2f, controlY, w / 2f * 1.2f, ky)
        path.lineTo(w, endY)
        path.close()
        canvas.drawPath(path, paint)

        canvas.drawColor(Color.TRANSPARENT)
        path.computeBounds(pathBounds, true)
        pathBounds.let { r ->
            pathRect.set(r.left.toInt(), r.top.toInt(), r.right.toInt(), r.bottom.toInt())
            clipRegion.set(pathRect)
            hitRegion.setPath(path, clipRegion)
        }
    }
}
