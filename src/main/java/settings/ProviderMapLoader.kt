/*
 * Reads every key/value row that a content provider returns into a map, using the Source given to
 * the one-argument constructor.
 */
package settings

import android.content.ContentResolver
import android.net.Uri
import androidx.collection.ArrayMap

import java.util.concurrent.ConcurrentHashMap

class ProviderMapLoader {
    val store: Any

    /** The content provider read: its resolver and URI; each row is a key and a value. */
    class Source(@JvmField val resolver: ContentResolver, @JvmField val uri: Uri) {
        companion object {
            @JvmField
            val PROJECTION = arrayOf("key", "value")
        }
    }

    constructor(provider: Source) {
        store = provider
    }

    constructor() {
        store = ConcurrentHashMap<String, String>()
    }

    fun readAll(): Any {
        val provider = store as Source
        val cursor = provider.resolver.query(
            provider.uri,
            Source.PROJECTION,
            null,
            null,
            null
        ) ?: return emptyMap<String?, String?>()
        // The finally block closes the cursor on every exit, including the early return for zero
        // rows; a null cursor has already returned an empty map.
        try {
            val size = cursor.count
            if (size == 0) {
                return emptyMap<String?, String?>()
            }
            // Up to 256 rows use the compact ArrayMap; above that, e.g. 300 rows, a HashMap with
            // capacity 300 and load factor 1.0 holds them all without resizing.
            val map: MutableMap<String?, String?> = if (size <= 256) {
                ArrayMap(size)
            } else {
                HashMap(size, 1.0f)
            }
            while (cursor.moveToNext()) {
                // Column 0 is the key and column 1 the value, per PROJECTION; a repeated key keeps
                // the value of its last row.
                map[cursor.getString(0)] = cursor.getString(1)
            }
            return map
        } finally {
            cursor.close()
        }
    }
}
