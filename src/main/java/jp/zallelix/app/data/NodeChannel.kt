/*
 * Holds one channel parsed from JSON, keeping the server's channel_type, feature_new and visible
 * in underscore fields behind accessors. The type string becomes an enum once and is then cached.
 * When a session exists, both flags are read from and written to session caches keyed by id, with
 * the parsed value as the default.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodeChannel : JsonObjectBase() {
    @JsonField(name = ["channel_type"])
    @JvmField
    var _channel_type: String? = null

    @JsonField(name = ["feature_new"])
    @JvmField
    var _feature_new: Boolean = false

    @JsonField(name = ["visible"])
    @JvmField
    var _visible: Boolean = false

    enum class ChannelType {
        buildin,
        featured,
        normal
    }

    @JvmField var api: String? = null
    @JvmField var blur: NodeImage? = null
    private var channelTypeCache: ChannelType? = null
    @JvmField var description: String? = null
    @JvmField var feature_logo: NodeImage? = null
    @JvmField var featured: String? = null
    @JvmField var headline: NodePanel? = null
    @JvmField var id: Int = 0
    @JvmField var image: NodeImage? = null
    @JvmField var name: String? = null
    @JvmField var name_alphabet: String? = null
    @JvmField var page: NodePage? = null
    @JvmField var recommended: Boolean = false
    @JvmField var short_description: String? = null
    @JvmField var title: String? = null

    private val _created = System.currentTimeMillis()

    val channelType: ChannelType?
        get() {
            // valueOf throws IllegalArgumentException for any string that is not one of the enum
            // names. A null result is not cached, so it is worked out again on each read.
            return channelTypeCache ?: run {
                val t = _channel_type
                if (t == null) null else ChannelType.valueOf(t)
            }?.also {
                channelTypeCache = it
            }
        }

    // サーバー応答と内部状態分離
    var feature_new: Boolean
    get() {
        val s = SessionManager.instance ?: return _feature_new
        // With a session, an id of 0 or less gives false rather than the parsed value.
        return (if (id > 0) s.brandCache.lookup(_created, id, _feature_new) else null) ?: false
    }

    set(state) {
        // Writes only the brand cache, so _feature_new and the serialized output keep the server
        // value.
        val s = SessionManager.instance ?: return
        if (id > 0) {
            s.brandCache.store(id, state)
        }
    }

    var visible: Boolean
    get() {
        val s = SessionManager.instance ?: return _visible
        return (if (id > 0) s.articleCache.lookup(_created, id, _visible) else null) ?: false
    }

    set(state) {
        // Unlike feature_new, the raw field is updated too, so the mapper serializes the new
        // value.
        _visible = state
        val s = SessionManager.instance ?: return
        if (id > 0) {
            s.articleCache.store(id, _visible)
        }
    }

    companion object
    {
        private val serialVersionUID = 1L
    }
}
