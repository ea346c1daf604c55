/*
 * Shows the album option popup anchored to the clicked view: each click inflates the album option
 * menu, attaches a dismiss listener and an item click listener, then shows it.
 */
package app.channel.ui

import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.activityresult.BoundCallback
import app.album.AlbumMenuCallback
import app.fragment.ManagedFragment
import app.ui2.ChannelActionEvent
import app.ui2.ViewActions
import jp.zallelix.app.R

class AlbumOptionMenu(
    val owner: AlbumButtonBinder,
    fragment: ManagedFragment)
: ViewActions.ViewCallbackBase(fragment) {
    override fun onViewClick(target: View, evt: ChannelActionEvent) {
        var binder = owner
        val popup = PopupMenu(target.context, target)
        popup.menuInflater.inflate(R.menu.album_option_menu, popup.menu)
        // shared between the dismiss and the item click listeners
        var task = kotlin.jvm.internal.Ref.BooleanRef()
        popup.setOnDismissListener(BoundCallback(task, evt))
        popup.setOnMenuItemClickListener(
            AlbumMenuCallback(binder, evt, task))
        popup.show()
    }
}
