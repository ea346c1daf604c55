package app.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.FeedItemBinding2
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.hypot
import app.view.ViewUtils

class CircleAngleUpdater(val binding: FeedItemBinding2) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val binding = this.binding // copy to local var;
        // Uses the new bounds only; old bounds are ignored, so every layout pass recomputes from
        // the current size.
        val halfWidth: Double = abs(right - left) / 2.0
        val halfHeight: Double = abs(bottom - top) / 2.0
        // Half-diagonal: a 60x80 view gives hypot(30, 40) = 50, truncated to Int.
        val radius = hypot(halfWidth, halfHeight).toInt()
        // Angle of the half-size diagonal, in degrees
        val angle = (atan2(halfWidth, halfHeight) * 180.0 / PI).toFloat()
        ViewUtils.setCircleRadius(binding.thumbnail, radius)
        binding.thumbnail.layoutParams = (binding.thumbnail.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // Assigning layoutParams requests another layout; returning when the angle is
            // unchanged stops a layout loop.
            if (circleAngle != angle) {
                circleAngle = angle
            } else {
                return
            }
        } ?: return
    }
}
