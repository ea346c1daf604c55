/*
 * Gives the text view a pill-shaped background whose corner radius is half its measured height.
 * The background is rebuilt after each layout in the colour last passed to setBackgroundColor.
 */
package jp.zallelix.app.view

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import app.view.ViewUtils

class SideRoundTextView(context: Context, attr: AttributeSet)
    : AppTextView(context, attr) {

    private var fillColor: Int = 0

    private fun setBackground(size: Int) {
        background = GradientDrawable().also {
            it.setColor(fillColor)
            // Example: a measured height of 40 gives a radius of 20, which fully rounds both ends.
            it.cornerRadius = size.toFloat() / 2f
            val paint: Paint = ViewUtils.antiAliasPaint
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        setBackground(measuredHeight)
    }

    override fun setBackgroundColor(color: Int) {
        // Only stores the colour; it appears after the next layout.
        fillColor = color
    }
}
