/*
 * Holds a JSON-mapped integer width and height and tells whether the size can be used.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodeSize : JsonObjectBase() {
    companion object {
        private const val serialVersionUID = 1L
    }

    @JvmField
    var height: Int = 0

    @JvmField
    var width: Int = 0

    /**
     * Empty when either side is zero or negative, so 100 by 0 is empty while 100 by 1 is not.
     */
    fun isEmpty(): Boolean {
        return width <= 0 || height <= 0
    }
}
