/*
 * Carries frame_size, height and width as plain integers, which stay 0 until JSON supplies them.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodeMeta : JsonObjectBase() {
    @JvmField var frame_size: Int = 0
    @JvmField var height:     Int = 0
    @JvmField var width:      Int = 0

    companion object {
        private const val serialVersionUID: Long = 1
    }
}
