/*
 * Holds a page header's title and raw header type, converting the type to ContentType on demand.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodePageHeader : JsonObjectBase() {
    companion object {
        private val serialVersionUID: Long = 1
    }

    @JsonField(name = ["header_type"])
    @JvmField
    var _headerType: String? = null

    private var _headerTypeCached: ContentType? = null

    @JvmField
    var page_title: String? = null

    /**
     * Converted once through ContentType.CONVERTER, with NORMAL for a missing or unknown value,
     * then cached; assigning _headerType after the first read does not change the result.
     */
    val headerType: ContentType
        get() {
            var headerType = this._headerTypeCached
            if (headerType == null) {
                headerType = ContentType.CONVERTER.find(this._headerType)
                if (headerType == null) {
                    headerType = ContentType.NORMAL
                }
                this._headerTypeCached = headerType
            }
            return headerType
        }
}
