/*
 * Holds one action attached to a node: which event triggers it, what kind of action it is, its
 * target URI, the field it belongs to and extra data such as hint data and panel or popup ids. The
 * public fields are filled from JSON by the generated mapper. The private parent is not part of
 * that JSON and must be set afterwards before getTrackingAction can find anything.
 * openWebURLString fills user id and check digit placeholders into web URLs from stored
 * preferences. The static helpers pick the first matching action from a collection and read or
 * strip a trailing "#digits" panel anchor on a URI.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.annotation.JsonObject
import jp.zallelix.app.application.AntennaApplication
import jp.zallelix.app.application.AppContext
import app.view.UrlCodec
import java.util.regex.Pattern

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodeAction : JsonObjectBase(), Cloneable {

    /**
     * Private, so the NONPRIVATE_FIELDS policy leaves it out of JSON; it is set only through
     * setParent, withParent or withParentOf.
     */
    private var _parent: ActionLookup? = null

    @JvmField var action_type: String? = null
    @JvmField var channel_id: Int = 0
    @JvmField var event_type: String? = null
    @JvmField var field: String? = null
    @JvmField var hint_data: NodeHint? = null
    @JvmField var open_uri: String? = null
    @JvmField var panel_id: Int = 0
    @JvmField var popup_id: Int = 0

    @JvmField var transitions_in_advance: ArrayList<String>? = null

    @JvmField var uri: String? = null
    @JvmField var webview_title: String? = null

    /**
     * Only event_type, action_type, uri, field, channel_id and hint_data are compared, so actions
     * that differ only in open_uri, panel_id, popup_id, transitions_in_advance, webview_title or
     * parent are equal; hashCode uses the same six fields and both must change together.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        // Comparing javaClass rather than using "is" means an instance of a subclass never equals
        // a NodeAction.
        if (other == null || this.javaClass != other.javaClass)
            return false
        other as NodeAction

        if (this.event_type != other.event_type)
            return false
        if (this.action_type != other.action_type)
            return false
        if (this.uri != other.uri)
            return false
        if (this.field != other.field)
            return false
        if (this.channel_id != other.channel_id)
            return false
        if (this.hint_data != other.hint_data)
            return false
        return true
    }

    public val parent: ActionLookup?
        get() = this._parent

    /**
     * Asks the parent for an action with the same field (a null field is passed as "") and event
     * type but action type "tracking"; null when no parent has been set.
     */
    fun getTrackingAction(): NodeAction? {
        val lookup = this._parent
        return lookup?.getAction(this.field ?: "", this.event_type, "tracking")
    }

    /**
     * Null fields contribute 0, and each step multiplies the running value by 31 before adding the
     * next field.
     */
    override fun hashCode(): Int {
        var result = this.event_type?.hashCode() ?: 0
        result = 31 * result + (this.action_type?.hashCode() ?: 0)
        result = 31 * result + (this.uri?.hashCode() ?: 0)
        result = 31 * result + (this.field?.hashCode() ?: 0)
        result = 31 * result + this.channel_id
        result = 31 * result + (this.hint_data?.hashCode() ?: 0)
        return result
    }

    fun isActionMatch(actionType: String): Boolean {
        return this.action_type == actionType
    }

    fun isEventMatch(eventType: String): Boolean {
        return this.event_type == eventType
    }

    fun isFullMovieRequired(data: NodeData?): Boolean {
        val fullMovie = data?.getFullMovie() ?: return false
        if (fullMovie.fullPlay == LinkTarget.INLINE) {
            return false
        }

        if (!isActionMatch("normal_move")) {
            return true
        }

        return this.uri?.startsWith("app://articles", false) ?: false
    }

    fun isMatch(eventType: String, actionType: String): Boolean {
        return eventType == this.event_type && actionType == this.action_type
    }

    /**
     * Returns uri unchanged unless a salt is stored, the action type is "webview" or
     * "browser_move", and uri holds both placeholders. For example,
     * "x?u=%{PARAM_ANTENNA_USER_ID}&c=%{PARAM_CHECK_DIGIT}" with stored id "42" becomes
     * "x?u=42&c=" followed by sha1Hex of "42" plus the salt.
     */
    fun openWebURLString(): String? {
        val uri = this.uri ?: return null
        val appContext = AntennaApplication.getInstance()
        val preferences = AppContext.getPreferences(appContext).prefs

        // Without a salt no substitution is done, so any placeholders stay in the returned string.
        val userIdSalt = preferences.getString("antenna_user_salt", null) ?: return uri

        if ("webview" != this.action_type &&
            "browser_move" != this.action_type)
        {
            return uri
        }

        if (!uri.contains("%{PARAM_ANTENNA_USER_ID}") ||
            !uri.contains("%{PARAM_CHECK_DIGIT}"))
        {
            return uri
        }

        // A missing user id becomes "", so the check digit is then computed from the salt alone.
        val userId = preferences.getString("antenna_user_id", null) ?: ""
        val sha1Hex = UrlCodec.sha1Hex(userId + userIdSalt)

        var url = uri.replace("%{PARAM_ANTENNA_USER_ID}", userId)
        url = url.replace("%{PARAM_CHECK_DIGIT}", sha1Hex ?: "")
        return url
    }

    fun setParent(parent: ActionLookup) {
        this._parent = parent
    }

    public fun withActionType(actionType: String): NodeAction {
        this.action_type = actionType
        return this
    }

    public fun withEventType(eventType: String): NodeAction {
        this.event_type = eventType
        return this
    }

    public fun withField(field: String): NodeAction {
        this.field = field
        return this
    }

    fun withParent(parent: ActionLookup): NodeAction {
        this._parent = parent
        return this
    }

    /**
     * Shares the other action's parent; passing null clears this action's parent.
     */
    fun withParentOf(action: NodeAction?): NodeAction {
        this._parent = action?._parent
        return this
    }

    /**
     * Like the other with* methods, this changes this instance and returns it rather than a copy.
     */
    public fun withUri(uri: String): NodeAction {
        this.uri = uri
        return this
    }

    /**
     * CloneNotSupportedException is turned into AssertionError because this class implements
     * Cloneable and the case is not expected.
     */
    public override fun clone(): NodeAction {
        try {
            return super.clone() as NodeAction
        } catch (e: CloneNotSupportedException) {
            throw AssertionError()
        }
    }

    companion object {

        /** シリアライズ用のバージョンID  */
        private const val serialVersionUID = 1L

        /**
         * Matches "#", one or more digits and optional whitespace, anchored at the end of the
         * string.
         */
        private val REGEX_PANEL_ID = Pattern.compile("\\#\\d+\\s*$")

        @JvmStatic
        fun getAction(actions: Collection<NodeAction>?, field: String?, eventType: String?, actionType: String?): NodeAction? {
            if (actions.isNullOrEmpty()) {
                return null
            }
            for (action in actions) {
                if ((field != null && action.field != field && (field.isNotEmpty() || action.field != null)) ||
                    (eventType != null && action.event_type != eventType) ||
                    (actionType != null && action.action_type != actionType))
                {
                    continue
                }
                return action
            }
            return null
        }

        @JvmStatic
        fun panelIdFromUri(uri: String?): Int {
            if (uri.isNullOrEmpty()) {
                return -1
            }

            val matcher = REGEX_PANEL_ID.matcher(uri)
            return if (matcher.find()) {
                try {
                    uri.substring(matcher.start() + 1).toInt()
                } catch (ignored: Exception) {
                    -1
                }
            } else {
                -1
            }
        }

        @JvmStatic
        fun removePanelIdAnchor(uri: String?): String? {
            if (uri.isNullOrEmpty()) {
                return uri
            }

            val matcher = REGEX_PANEL_ID.matcher(uri)
            return if (matcher.find()) {
                uri.substring(0, matcher.start())
            } else {
                uri
            }
        }
    }

}
