/*
 * Holds one node of a layout tree: a position index, an optional name, meta and style, and child
 * nodes of the same type.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodeLayout : JsonObjectBase() {
    @JvmField var children: ArrayList<NodeLayout>? = null
    @JvmField var index: Int = 0
    @JvmField var meta: NodeMeta? = null
    @JvmField var name: String? = null
    @JvmField var style: NodeStyle? = null

    companion object {
        private const val serialVersionUID: Long = 1
    }
}
