/*
 * Holds one notice: an integer id, title and content text, and an optional start_at date.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.annotation.JsonObject
import java.util.Date

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodeNotify : JsonObjectBase() {
    @JvmField var content:    String? = null
    @JvmField var id:         Int = 0
    @JvmField var start_at:   Date? = null
    @JvmField var title:      String? = null

    companion object {
        private const val serialVersionUID: Long = 1
    }
}
