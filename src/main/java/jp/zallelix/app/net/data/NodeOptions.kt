/*
 * Groups the three optional nested option objects of a node; with no @JsonField, the field names
 * themselves serve as the JSON keys.
 */
package jp.zallelix.app.net.data

import com.bluelinelabs.logansquare.annotation.JsonObject

import jp.zallelix.app.data.JsonObjectBase

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class NodeOptions : JsonObjectBase() {

    @JvmField
    var channel_header: NodeChannelHeaderOptions? = null
    @JvmField
    var channels: NodeChannelsOptions? = null
    @JvmField
    var notification: NodeNotificationOptions? = null
}
