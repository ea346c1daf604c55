/*
 * Acts as one of two unrelated callbacks, reading its three constructor values by role: as a
 * cursor function it rebuilds persisted transport events, and as a popup-menu listener it handles
 * the album edit and remove items. apply turns each remaining cursor row into an event, gathering
 * split payloads from event_payloads, and appends it to the supplied list. onMenuItemClick tracks
 * the tap, starts the matching action with the completion runnable and sets the shared flag. An
 * instance fits only one role; calling the other method fails with ClassCastException.
 */
package app.album

import android.database.Cursor
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import app.action.NodeMoveAction2
import app.channel.ui.AlbumButtonBinder
import app.channel.ui.AlbumRemoveCallback
import app.channel.ui.NodeViewHost
import app.fragment.ManagedFragment
import app.header.BaseListController.HostBridge
import app.view.BehaviorTracker
import com.google.android.datatransport.Encoding
import com.google.android.datatransport.runtime.EncodedPayload
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import java.io.ByteArrayOutputStream
import jp.zallelix.app.R
import jp.zallelix.app.data.NodeAction
import jp.zallelix.app.data.SessionManager
import kotlin.jvm.internal.Ref

class AlbumMenuCallback(val owner: Any?, val callback: Any?, val task: Any?) : StateCache.Function, PopupMenu.OnMenuItemClickListener {
    override fun apply(t: Any?): Any? {
        var store = owner as StateCache
        @Suppress("UNCHECKED_CAST")
        var events = callback as MutableList<Any?>
        var context = task as TransportContext
        var cursor = t as Cursor
        // Reads from the cursor's current position to its end; columns are read by index, so the
        // query must select them in this order.
        while (cursor.moveToNext()) {
            val eventId: Long = cursor.getLong(0)
            // Column 7 is the inline-payload flag; any nonzero value counts as inline.
            val payloadInline: Int = if (cursor.getInt(7) != 0) (1) else (0)
            // The builder starts with an empty metadata map.
            val builder: EventInternal.Builder = EventInternal.builder()
            builder.setTransportName(cursor.getString(1))
            builder.setEventMillis(cursor.getLong(2))
            builder.setUptimeMillis(cursor.getLong(3))
            if (payloadInline != 0) {
                val s: String? = cursor.getString(4)
                // A null encoding name falls back to StateCache.DEFAULT_ENCODING; here column 5
                // holds the whole payload.
                builder.setEncodedPayload(EncodedPayload(if ((s == null)) (StateCache.DEFAULT_ENCODING) else (Encoding.of(s)), cursor.getBlob(5)))
            } else {
                // The payload is stored separately and read back in sequence order.
                val s: String? = cursor.getString(4)
                // Chunks for this event id are joined in sequence_num order; with no rows the
                // payload is an empty array.
                builder.setEncodedPayload(EncodedPayload(if ((s == null)) (StateCache.DEFAULT_ENCODING) else (Encoding.of(s)), StateCache.tryWithCursor(store.getDatabase().query("event_payloads", arrayOf("bytes"), "event_id = ?", arrayOf(java.lang.Long.toString(eventId)), null, null, "sequence_num")) { chunks ->
                    val bytes = ByteArrayOutputStream()
                    while ((chunks as Cursor).moveToNext()) bytes.write(chunks.getBlob(0))
                    bytes.toByteArray()
                } as ByteArray))
            }
            // Column 6 is optional; a SQL NULL leaves the code unset rather than 0.
            if (!cursor.isNull(6)) builder.setCode(cursor.getInt(6))
            // Each row yields one event, all sharing the given transport context.
            events.add(PersistedEvent.create(eventId, context, builder.build()))
        }
        return null
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        var binder: AlbumButtonBinder = owner as AlbumButtonBinder
        var completion: Runnable = callback as Runnable
        var taskExecute: Ref.BooleanRef = task as Ref.BooleanRef
        // A null item throws NullPointerException here.
        var id: Int = item!!.getItemId()

        var handled: Boolean = false
        var pos = binder.position
        var data = binder.data
        var ctx: ManagedFragment? = binder.fragment

        when(id) {
            R.id.album_option_edit -> {
                BehaviorTracker.getInstance().trackBuiltIn(ctx, "update_album", data, pos)
                NodeMoveAction2(ctx, data).execute(completion)
                taskExecute.element = true
            }
            R.id.album_option_remove -> {
                val action = SessionManager.instance.getAction("remove_album")
                // Cloning keeps the tap type and cleared uri off the session's shared action; with
                // no registered action nothing is tracked.
                val removeAction: NodeAction? = action?.clone()
                if (removeAction != null) {
                    removeAction.event_type = "tap"
                    removeAction.uri = null
                }

                if (removeAction != null) {
                    BehaviorTracker.getInstance()
                            .trackTapEvent(ctx, removeAction, binder.component?.data, pos)
                }

                var host: NodeViewHost? = binder.service

                if (host != null) {
                    var msg: String? = null

                    // Without a fragment the dialog message stays null.
                    if (ctx != null) {
                        msg = ctx.getString(R.string.label_dialog_remove_album, data?.album_title)
                    }

                    val cb = AlbumRemoveCallback(completion, binder)

                    var h = host as HostBridge.BindingState
                    // The confirm call gets an AlbumRemoveCallback built from the completion and
                    // binder.
                    h.confirm(msg, 2200, cb)
                }

                // The flag is set even when there is no host and no dialog is shown.
                taskExecute.element = true
            }
            else -> {
                // Other ids return false so the click is left unhandled.
                return handled
            }
        }

        return true
    }
}
