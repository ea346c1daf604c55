/*
 * Holds the optional new_mark_interval number of a node's channels options, read and written by
 * its JSON mapper; null means absent.
 */
package jp.zallelix.app.net.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

import jp.zallelix.app.data.JsonObjectBase

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class NodeChannelsOptions : JsonObjectBase() {

    @JsonField(name = ["new_mark_interval"])
    @JvmField
    var newMarkInterval: Double? = null
}
