/*
 * Measures how much of a list has been scrolled through: the span from the lowest top offset to
 * the highest bottom edge seen, divided by the visible height.
 */
package app.header

import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

class ScrollTracker(listViewController: BaseListController<*>) {

    private val listRef: WeakReference<PagerHost>
    @JvmField var minOffset: Int = 0
    @JvmField var maxOffset: Int = 0

    init {
        this.listRef = WeakReference<PagerHost>(listViewController)
    }

    fun scrollFraction(reset: Boolean): Float {

        val listView = listRef.get()?.listView
        val view = listView as? RecyclerView
        val offset = view?.computeVerticalScrollOffset() ?: return 1f
        val visibleHeight = view.height

        val viewMax = offset + visibleHeight

        if (minOffset > offset || reset)
            minOffset = offset

        if (maxOffset < viewMax || reset)
            maxOffset = viewMax

        // Example: height 1000 and offsets seen from 0 to 500 give a span of 0 to 1500, so 1.5.
        return (maxOffset - minOffset).toFloat() / visibleHeight
    }
}
