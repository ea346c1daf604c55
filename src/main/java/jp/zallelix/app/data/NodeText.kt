/*
 * Pairs one text run with the style that applies to it, as an item of NodeStyledText.nodes.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodeText : JsonObjectBase {
    companion object {
        private const val serialVersionUID = 1L
    }

    @JvmField
    var text: String? = null

    @JvmField
    var style: NodeTextStyle? = null

    /**
     * Leaves text and style null.
     */
    constructor()

    constructor(text: String, style: NodeTextStyle) {
        this.text = text
        this.style = style
    }
}
