/*
 * Keeps text views whose links become clickable through LinkMovementMethod at construction.
 * recycle strips the movement method and text from each view and empties the list, so the holder
 * no longer references them.
 */
package app.channel.ui

import android.text.method.LinkMovementMethod
import android.widget.TextView
import app.common.Recyclable
import app.fragment.ManagedFragment
import app.link.LinkSupport
import jp.zallelix.app.view.AppTextView

/**
 * Holder for text view with link
 */
class TextLinkHolder(val fragment: ManagedFragment, vararg views: AppTextView): Recyclable, LinkSupport.LinkClickListener {

    /**
     * The vararg views are copied into this list; it is empty after recycle.
     */
    val links: ArrayList<AppTextView> = arrayListOf(*views)

    init {
        links.forEach { it.movementMethod = LinkMovementMethod.getInstance() }
    }

    override fun recycle() {
        val iterator: MutableIterator<TextView> = links.iterator()
        while(iterator.hasNext()) {
            val link = iterator.next()
            link.movementMethod = null
            link.text = null
        }
        links.clear()
    }
}
