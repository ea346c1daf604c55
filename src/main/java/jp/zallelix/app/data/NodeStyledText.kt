/*
 * Holds a list of styled text runs and tells whether any of them has text to show.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodeStyledText : JsonObjectBase() {
    companion object {
        private const val serialVersionUID = 1L
    }

    @JvmField
    var nodes: ArrayList<NodeText>? = null

    /**
     * Empty when the list is null, or when every run's text is null or has zero length.
     */
    fun isEmpty(): Boolean {
        return nodes?.let {
            it.find { it.text?.isEmpty() == false } == null
        } ?: true
    }
}
