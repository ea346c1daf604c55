/*
 * Declares a JSON response type with no fields of its own, so it carries only what AntennaJsonBase
 * maps.
 */
package jp.zallelix.app.net.data

import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class ApiSimple : AntennaJsonBase() {

    companion object {
        private const val serialVersionUID = 1L
    }
}
