package jp.zallelix.app.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns

import java.io.File
import java.io.FileNotFoundException

import app.notification.NotificationStore

class FileContentProvider : ContentProvider() {
    override fun onCreate(): Boolean = true

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        return when (URI_MATCHER.match(uri)) {
            MATCH_CODE_NOTIFICATIONS -> {
                val segments = uri.pathSegments
                // The matched pattern has exactly three segments, so for
                // .../notifications/42/photo.png index 1 is "42" and index 2 is "photo.png".
                val file = NotificationFile(segments[1], segments[2])
                val notificationStore = NotificationStore.getInstance(
                    context
                )
                val realFile = notificationStore.findFile(file.notificationId, file.fileName)
                // An unknown file ends in FileNotFoundException instead of returning null; the
                // requested mode is not used, so access is always read-only.
                return if (realFile != null) {
                    val fileDescriptor = ParcelFileDescriptor.open(realFile, ParcelFileDescriptor.MODE_READ_ONLY)
                    if (fileDescriptor != null) {
                        fileDescriptor
                    } else throw FileNotFoundException(uri.toString())
                } else throw FileNotFoundException(uri.toString())
            }
            else -> super.openFile(uri, mode)
        }
    }

    override fun getType(uri: Uri): String? = "image/*"

    override fun query(uri: Uri,
                       projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val DEFAULT_PROJECTION = arrayOf(
            OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE
        )
        // A null projection yields the display name and size columns; selection, its arguments and
        // sortOrder are not used.
        val cols = projection ?: DEFAULT_PROJECTION
        val cursor = MatrixCursor(cols)
        val file: File? = when (URI_MATCHER.match(uri)) {
            MATCH_CODE_NOTIFICATIONS -> {
                val segments = uri.pathSegments
                val file = NotificationFile(segments[1], segments[2])
                val notificationStore = NotificationStore.getInstance(
                    context
                )
                notificationStore.findFile(file.notificationId, file.fileName)
            }
            else -> null
        }
        // An unmatched URI or a missing file returns the cursor with its columns but no rows.
        if (file != null) {
            val row = arrayOfNulls<Any>(cols.size)
            for (i in cols.indices) {
                val col = cols[i]
                // Columns other than these three stay null in the row; DATA is filled only when
                // the caller asks for it.
                when (col) {
                    OpenableColumns.DISPLAY_NAME -> row[i] = file.name
                    MediaStore.MediaColumns.DATA -> row[i] = file.absolutePath
                    OpenableColumns.SIZE -> row[i] = file.length()
                }
            }
            cursor.addRow(row)
        }
        return cursor
    }

    /**
     * The provider is read-only: inserts return null, and updates and deletes report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    class NotificationFile(@JvmField val notificationId: String, @JvmField val fileName: String) {
        override fun toString(): String = (
            "NotificationFile{" +
            "id='" + notificationId + '\'' +
            ", name='" + fileName + '\'' +
            '}'
        )
    }

    companion object {
        private const val AUTHORITY = "jp.zallelix.app.files"
        private const val PATH_NOTIFICATIONS = "notifications"
        @JvmField
        val NOTIFICATIONS_URI: Uri = Uri.parse("content://" + AUTHORITY + "/" + PATH_NOTIFICATIONS)
        @JvmField
        val URI_MATCHER = UriMatcher(UriMatcher.NO_MATCH)
        private val MATCH_CODE_NOTIFICATIONS = 1

        /**
         * Runs when the companion is first loaded, so the pattern is registered before any match
         * call.
         */
        init {
            URI_MATCHER.addURI(
                AUTHORITY,
                PATH_NOTIFICATIONS + "/*/*",
                MATCH_CODE_NOTIFICATIONS
            )
        }
    }
}
