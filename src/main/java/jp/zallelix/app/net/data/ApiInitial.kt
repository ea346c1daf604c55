/*
 * Holds the fields of one JSON response on top of AntennaJsonBase. ApiInitial$$JsonObjectMapper
 * fills each field from the JSON key with the same name and writes it back under that name.
 * Reference and number fields stay null when their key is missing. The two non-null Boolean flags
 * default to false.
 */
package jp.zallelix.app.net.data

import com.bluelinelabs.logansquare.annotation.JsonObject

import jp.zallelix.app.data.NodeAction
import jp.zallelix.app.data.NodeChannel
import jp.zallelix.app.data.NodeNotify
import jp.zallelix.app.data.NodePage

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class ApiInitial : AntennaJsonBase() {

    /**
     * initial channels
     */
    @JvmField
    var channels: ArrayList<NodeChannel>? = null

    /**
     * pages for my_menu
     */
    @JvmField
    var my_menu: LinkedHashMap<String, NodePage?>? = null

    /**
     * pages for my_search
     */
    @JvmField
    var my_search: LinkedHashMap<String, NodePage?>? = null

    /**
     * pages for my_notifications
     */
    @JvmField
    var my_notifications: LinkedHashMap<String, NodePage?>? = null

    /**
     * notification list
     */
    @JvmField
    var notifications: ArrayList<NodeNotify>? = null

    /**
     * global actions
     */
    @JvmField
    var global_actions: ArrayList<NodeAction>? = null

    /**
     * Read with getValueAsString, so a JSON null or a nested object leaves it null. It is left out
     * of the output while null.
     */
    @JvmField
    var current: String? = null

    /**
     * api urls by page uri
     */
    @JvmField
    var api_by_page_uri: HashMap<String, String?>? = null

    /**
     * pages to preload
     */
    @JvmField
    var preload_pages: HashMap<String, NodePage?>? = null

    /**
     * Copied as a plain string from the key secret and written back only when non-null.
     */
    @JvmField
    var secret: String? = null

    @JvmField
    var salt: String? = null

    @JvmField
    var transition_to_external: String? = null

    @JvmField
    var antenna_user_id: String? = null

    /**
     * user properties
     */
    @JvmField
    var user_properties: Map<String, String?>? = null

    /**
     * session timeout
     */
    @JvmField
    var session_timeout: Double? = null

    /**
     * Non-null and false by default. A missing key leaves false, and getValueAsBoolean turns null
     * or unconvertible values into false. It is always serialized.
     */
    @JvmField
    var force_update: Boolean = false

    /**
     * Null when the key is missing or JSON null. Otherwise it is read with getValueAsDouble.
     */
    @JvmField
    var group_value: Double? = null

    /**
     * Parsed and written as one nested value by the NodeOptions mapper.
     */
    @JvmField
    var options: NodeOptions? = null

    /**
     * initial transitions
     */
    @JvmField
    var initial_transitions: ArrayList<String>? = null

    /**
     * Follows the same rules as force_update: it defaults to false and is always serialized.
     */
    @JvmField
    var force_initial_transitions: Boolean = false

    /**
     * Unlike the two non-null flags, this keeps null for a missing or JSON null key and is written
     * only when set.
     */
    @JvmField
    var reset_auto_review: Boolean? = null

    /**
     * page uri to url map; entries without a url are left out
     */
    @Suppress("UNCHECKED_CAST")
    override val pageUriToUrlMappings: Map<String, String>?
        get() = api_by_page_uri as Map<String, String>?

    companion object {
        private const val serialVersionUID = 1L
    }
}
