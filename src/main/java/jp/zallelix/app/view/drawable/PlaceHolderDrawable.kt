/*
 * Reports a fixed intrinsic width and height but draws nothing and ignores alpha and colour
 * filters, so a view that sizes itself from its drawable lays out as if the image were already
 * there.
 */
package jp.zallelix.app.view.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * An empty drawable of a fixed size, shown while an image loads so that the view keeps the
 * image's size; [state] carries the size to copies.
 */
class PlaceHolderDrawable(@JvmField val state: State) : Drawable() {

    constructor(width: Int, height: Int) : this(State(width, height))

    class State(@JvmField val width: Int, @JvmField val height: Int) : ConstantState() {
        // Every drawable made from this state shares the same State object, so a copy reports the
        // original's width and height.
        override fun newDrawable(): Drawable = PlaceHolderDrawable(this)

        override fun getChangingConfigurations(): Int = 0
    }

    /**
     * Returning the shared state lets getConstantState().newDrawable() make a copy with the same
     * size.
     */
    override fun getConstantState(): ConstantState = state

    override fun getIntrinsicWidth(): Int = state.width

    override fun getIntrinsicHeight(): Int = state.height

    override fun draw(canvas: Canvas) {}

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSPARENT
}
