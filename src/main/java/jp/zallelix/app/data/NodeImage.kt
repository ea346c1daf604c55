/*
 * Plain holder for an image's base color, numeric id, size and url, filled and written by
 * NodeImage$$JsonObjectMapper; image_id stays 0 when not given.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodeImage : JsonObjectBase() {
    companion object {
        private const val serialVersionUID = 1L
    }

    @JvmField
    var base_color: String? = null
    @JvmField
    var image_id = 0
    @JvmField
    var size: NodeSize? = null
    @JvmField
    var url: String? = null
}
