/*
 * Centers the header title on the whole root layout rather than within the center view, moving it
 * after each layout of headerCenter.
 */
package app.header

import android.view.View

class HeaderLayoutListener(
        private val header: HeaderController
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
            v: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        val binding = header.binding
        if (binding != null) {
            val titleView = binding.headerTitle
            val centerView = binding.headerCenter
            if (titleView.visibility == View.VISIBLE && centerView.visibility == View.VISIBLE) {
                val width = titleView.measuredWidth
                val centerWidth = centerView.width - centerView.paddingLeft - centerView.paddingRight
                if (width >= centerWidth - 2) {
                    return
                }

                // Example: a root 1080 wide, a center view at left 120 and a 400 px title give 540
                // - 120 - 200 = 220; nothing moves when the title nearly fills the center area,
                // the result is negative, or the title is already there.
                val tagLeft = binding.rootLayout.width / 2 - centerView.left - width / 2
                if (tagLeft < 0 || titleView.left == tagLeft) {
                    return
                }
                titleView.layout(tagLeft, titleView.top,
                        tagLeft + titleView.width, titleView.bottom)
            }
        }
    }
}
