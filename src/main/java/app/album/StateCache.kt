/*
 * Wraps a helper whose writable database serves every step. The companion's tryWithCursor passes a
 * cursor to a Function and always closes it, and findContextId uses it to look up the stored row
 * of a context.
 */
package app.album

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Base64
import com.google.android.datatransport.Encoding
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.util.PriorityMapping

/**
 * An event store kept in SQLite: transport contexts, their events and the events' payload chunks,
 * read through [Function] steps.
 */
class StateCache(private val helper: SQLiteOpenHelper) {

    /**
     * helper.writableDatabase opens or creates the database on first use.
     */
    fun getDatabase(): SQLiteDatabase = helper.writableDatabase

    /** One step run over a database or a cursor. */
    fun interface Function {
        fun apply(t: Any?): Any?
    }

    companion object {
        /** The encoding of a payload stored without one. */
        @JvmField
        val DEFAULT_ENCODING: Encoding = Encoding.of("proto")

        /** Runs [function] over [cursor] and closes the cursor whatever happens. */
        @JvmStatic
        fun tryWithCursor(cursor: Cursor, function: Function): Any? =
            try {
                function.apply(cursor)
            } finally {
                cursor.close()
            }

        /** The row id of [context] in transport_contexts, or null when it was never stored. */
        @JvmStatic
        fun findContextId(db: SQLiteDatabase, context: TransportContext): Long? {
            val extras = context.extras
            // Two forms are needed because SQL "extras = ?" never matches a NULL column.
            val selection = "backend_name = ? and priority = ? and " + if (extras != null) "extras = ?" else "extras is null"
            // listOfNotNull drops the missing extras, so the argument count matches the
            // placeholders: two without extras, three with them.
            val args = listOfNotNull(context.backendName, PriorityMapping.toInt(context.priority).toString(),
                extras?.let { Base64.encodeToString(it, Base64.DEFAULT) })
            return tryWithCursor(db.query("transport_contexts", arrayOf("_id"), selection, args.toTypedArray(), null, null, null)) {
                val cursor = it as Cursor
                // Only the first matching row is read; no match gives null.
                if (cursor.moveToNext()) cursor.getLong(0) else null
            } as Long?
        }
    }
}
