/*
 * Holds the optional setting_visible flag of a node's notification options, filled and written by
 * its JSON mapper; null means absent.
 */
package jp.zallelix.app.net.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

import jp.zallelix.app.data.JsonObjectBase

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class NodeNotificationOptions : JsonObjectBase() {

    @JsonField(name = ["setting_visible"])
    @JvmField
    var settingVisible: Boolean? = null
}
