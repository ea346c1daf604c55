/*
 * Holds the status fields common to API replies, mapped by field name. pageUriToUrlMappings is
 * null here, and subclasses may override it.
 */
package jp.zallelix.app.net.data

import com.bluelinelabs.logansquare.annotation.JsonObject
import jp.zallelix.app.data.JsonObjectBase

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
open class AntennaJsonBase: JsonObjectBase() {
    @JvmField var success = false
    @JvmField var maintenance = false
    @JvmField var message: String? = null
    @JvmField var error_message: String? = null

    open val pageUriToUrlMappings: Map<String, String>?
        get() = null
}
