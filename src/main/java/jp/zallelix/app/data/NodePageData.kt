/*
 * Holds a page's data block: the parsed follow flag and the raw webview_prefetch string that
 * NodePage converts to a TextLinkMode.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodePageData : JsonObjectBase() {
    @JvmField
    var followed: Boolean = false
    @JvmField
    var webview_prefetch: String? = null

    companion object {
        private val serialVersionUID: Long = 1
    }
}
