/*
 * Wraps a ConstraintLayout's drawing in optional listener calls before and after, and can drop
 * invalidation requests while the view is being hidden. draw and dispatchDraw share activeListener
 * so that only the outermost of the two nested calls notifies the layout listener. drawChild
 * notifies a separate child listener around every child. displayed, manualWindowManagement and
 * ignoreInvalidate together decide when the invalidate overloads do nothing.
 */
package jp.zallelix.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.log.Logger

class AppConstraintLayout : ConstraintLayout, CanvasDrawListener.DrawListenerHost<AppConstraintLayout> {

    private var drawListener: CanvasDrawListener<AppConstraintLayout>? = null
    /**
     * Non-null only while a pre/post pair is in progress; a nested draw call that finds it set
     * draws without notifying the listener again.
     */
    private var activeListener: CanvasDrawListener<AppConstraintLayout>? = null

    private var drawChildListener: CanvasDrawListener<View>? = null

    private var displayed = false
    private var ignoreInvalidate = false
    private var manualWindowManagement = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Index 0 of the styled attributes feeds manualWindowManagement, false when absent;
        // recycle runs even if reading throws.
        val typedArray = context.obtainStyledAttributes(attrs, Logger.appConstraintLayoutAttrs, defStyleAttr, 0)
        try {
            manualWindowManagement = typedArray.getBoolean(0, false)
        } finally {
            typedArray.recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Example: draw sets activeListener, then super.draw calls dispatchDraw, which finds it
        // set, takes null here and draws plainly; called on its own, dispatchDraw wraps itself in
        // the listener.
        val drawListener = if (activeListener == null) this.drawListener else null
        if (drawListener != null) {
            // A false from onPreDraw skips both super drawing and onPostDraw, so nothing of this
            // layout or its children is drawn on this pass.
            if (!drawListener.onPreDraw(this, canvas)) {
                return
            }
            activeListener = drawListener

        }
        super.dispatchDraw(canvas)
        if (drawListener != null) {
            drawListener.onPostDraw(canvas)
            activeListener = null

        }
    }

    override fun draw(canvas: Canvas) {
        // Same guard as dispatchDraw; when this outer call owns the listener, onPostDraw runs
        // after the whole view, children included, and then clears the guard.
        val drawListener = if (activeListener == null) this.drawListener else null
        if (drawListener != null) {
            if (!drawListener.onPreDraw(this, canvas)) {
                return
            }
            activeListener = drawListener

        }
        super.draw(canvas)
        if (drawListener != null) {
            drawListener.onPostDraw(canvas)
            activeListener = null

        }
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        // NOTE: drawListenerのactiveStateに関わらず常に指定されたListenerを利用する
        val drawChildListener = this.drawChildListener
        // The result of onPreDraw is ignored here: the child is drawn regardless.
        drawChildListener?.onPreDraw(child, canvas)
        val ret = super.drawChild(canvas, child, drawingTime)
        // Read again after drawing, so onPostDraw goes to whichever listener is set by then.
        val drawChildListener2 = this.drawChildListener
        drawChildListener2?.onPostDraw(canvas)
        return ret
    }

    fun setDrawChildListener(drawListener: CanvasDrawListener<View>) {
        drawChildListener = drawListener
    }

    override fun setDrawListener(drawListener: CanvasDrawListener<AppConstraintLayout>?) {
        // Passing the current listener again returns early; a new one invalidates so that the next
        // pass uses it.
        if (this.drawListener == drawListener) {
            return
        }
        this.drawListener = drawListener
        invalidate()
    }

    fun setOptimizeDetachedFromWindow(optimize: Boolean) {
        // Replaces the value read from the attribute and takes effect at the next
        // onVisibilityAggregated(false).
        manualWindowManagement = optimize
    }

    override fun removeViewAt(index: Int) {
        // Negative indices are reported and skipped; indices past the end still reach super.
        if (index >= 0) {
            super.removeViewAt(index)
        } else {
            Logger.reportError(IllegalStateException("removeViewAt invalid index=$index"))
        }
    }

    //region Invalidate Override
    override fun invalidate(l: Int, t: Int, r: Int, b: Int) {
        // All three invalidate overloads are dropped while ignoreInvalidate is true, which happens
        // only inside onVisibilityAggregated.
        if (!ignoreInvalidate) {
            super.invalidate(l, t, r, b)
        }
    }

    override fun invalidate(dirty: Rect) {
        if (!ignoreInvalidate) {
            super.invalidate(dirty)
        }
    }

    override fun invalidate() {
        if (!ignoreInvalidate) {
            super.invalidate()
        }
    }
    //endregion

    //region View Life Cycle Override
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Leaving the window clears displayed, so a later hide no longer suppresses invalidation.
        displayed = false
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        if (!isVisible) {
            // suppress invalidation while hiding a view whose window has gone
            if (displayed && manualWindowManagement) {
                ignoreInvalidate = true
            }
        }
        super.onVisibilityAggregated(isVisible)
        // Reset after super returns, so suppression covers only invalidations raised during
        // super.onVisibilityAggregated.
        ignoreInvalidate = false
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // True only for a GONE window on API 24 (N) or later; for example, VISIBLE at any level,
        // or GONE on API 23, gives false.
        displayed = (visibility == View.GONE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
    }
    //endregion
}
