package jp.zallelix.app.net.data

import app.view.EnumLookup
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

import jp.zallelix.app.data.ChannelOptions
import jp.zallelix.app.data.HeaderDesign
import jp.zallelix.app.data.JsonObjectBase

/**
 * Data holder class for channel header options.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodeChannelHeaderOptions : JsonObjectBase() {

    /**
     * raw type value, see [type]
     */
    @JvmField
    @JsonField(name = ["type"])
    var _type: String? = null

    /**
     * enabled as clip button or not
     */
    @JvmField
    var clip: Boolean? = null

    /**
     * enabled as magazine follow button or not
     */
    @JvmField
    @JsonField(name = ["magazine_follow"])
    var magazineFollow: Boolean? = null

    /**
     * enabled as push notification or not
     */
    @JvmField
    @JsonField(name = ["push_notifications"])
    var pushNotifications: Boolean? = null

    /**
     * enabled as timeline or not
     */
    @JvmField
    var timeline: Boolean? = null

    /**
     * channel type wrapped lookup object
     */
    val type: HeaderDesign?
        get() = PARSER.find(_type)

    /**
     * convert immutable channel options object
     *
     * @return lightweight channel options
     */
    fun toOptions(): ChannelOptions {
        // Copies the current values; later changes to this object do not affect the returned
        // snapshot.
        return HeaderOptionsSnapshot(this)
    }

    /**
     * Channel options snapshot.
     *
     * @property clipEnabled enabled as clip button or not
     * @property timelineEnabled enabled as timeline or not
     * @property pushEnabled enabled as push notification or not
     * @property magazineFollowEnabled enabled as magazine follow button or not
     * @property channelType channel type for designing
     */
    class HeaderOptionsSnapshot(other: NodeChannelHeaderOptions) : ChannelOptions {

        /**
         * Nullable copies keep the raw absent state; the getters below turn absent into false.
         */
        @JvmField
        val clipEnabled: Boolean? = other.clip
        @JvmField
        val timelineEnabled: Boolean? = other.timeline
        @JvmField
        val pushEnabled: Boolean? = other.pushNotifications
        @JvmField
        val magazineFollowEnabled: Boolean? = other.magazineFollow
        /**
         * Resolved once at snapshot time from the raw type string through the style-name lookup.
         */
        @JvmField
        val channelType: HeaderDesign? = other.type

        /**
         * style name for css class
         *
         * @return css class
         */
        override val label: String?
            get() = channelType?.cssClass

        /**
         * enabled as magazine follow button or not
         *
         * @return button visibility
         */
        override val isMagazineFollow: Boolean
            get() = magazineFollowEnabled ?: false

        /**
         * enabled as timeline or not
         *
         * @return button visibility
         */
        override val isTimeline: Boolean
            get() = timelineEnabled ?: false

        /**
         * enabled as push notification or not
         *
         * @return push notification settings
         */
        override val isPushNotifications: Boolean
            get() = pushEnabled ?: false

        /**
         * enabled as clip button or not
         *
         * @return button visibility
         */
        override val isClip: Boolean
            get() = clipEnabled ?: false

        /**
         * channel type for designing
         *
         * @return channel type
         */
        override val type: HeaderDesign
            get() = channelType ?: HeaderDesign.SIMPLE

    }

    companion object {
        /**
         * Matches the raw type string against each HeaderDesign styleName.
         */
        private val PARSER: EnumLookup<HeaderDesign> =
            object : EnumLookup<HeaderDesign>(HeaderDesign.values()) {

                override fun keyOf(item: HeaderDesign): String? {
                    return item.styleName
                }
            }
    }
}
