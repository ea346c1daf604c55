/*
 * Posted after a footer icon blink: restores the icon's normal tint and shows the label that the
 * blink's start hid.
 */
package app.header

import android.graphics.PorterDuff
import android.view.View
import androidx.annotation.ColorInt
import jp.zallelix.app.view.AppImageView
import jp.zallelix.app.view.AppTextView
import app.view.ViewUtils

internal class ShowLabelRunnable(
    val imageView: AppImageView,
    @field:ColorInt val color: Int, val label: AppTextView
) : Runnable {

    override fun run() {
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        ViewUtils.setVisibilityIfChanged(label, View.VISIBLE)
    }
}
