/*
 * Holds one node of parsed content and derives display values from it. Underscore fields are bound
 * to their JSON key through JsonField, and the other non-private fields use a key equal to their
 * name. Text-like fields hold either a plain String or a NodeStyledText, and callers read them
 * through paired getters that each cast to one of the two types. Values such as the formatted
 * quote, the parsed dates and the channel name and description are computed on first call and kept
 * in private fields. The channel values fall back to the channel that SessionManager returns for
 * channel_id.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonIgnore
import com.bluelinelabs.logansquare.annotation.JsonObject
import app.notification.ContentIdentifiers
import app.view.DateFormats
import android.text.TextUtils
import java.io.Serializable
import java.util.Date

/**
 * NONPRIVATE_FIELDS puts every non-private field into JSON unless it is marked JsonIgnore. That is
 * why the caches below are private and are never read or written by the mapper.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodeData : JsonObjectBase(), ContentIdentifiers {

    /**
     * Caches for getChannelName, getChannelDescription and getChannelFeatured. A null here means
     * nothing has been found yet, so a lookup that yields null is repeated on the next call.
     */
    private var channelNameCache: String? = null
    private var channelDescriptionCache: String? = null
    private var channelFeaturedCache: String? = null

    /**
     * Id fields keep 0 when their key is absent from the JSON; the id getters below treat 0 or
     * less as no id.
     */
    @JvmField var album_antenna_user_id: Int = 0
    @JvmField var album_description: String? = null
    @JvmField var album_id: Int = 0
    @JvmField var album_section_header: String? = null
    @JvmField var album_subtitle: String? = null
    @JvmField var album_title: String? = null

    @JvmField var antenna_user_id: Int = 0

    @JvmField var article_brand_name: String? = null
    @JvmField var article_id: Int = 0
    @JvmField var article_share_text_fb: String? = null
    @JvmField var article_share_text_line: String? = null
    @JvmField var article_share_text_twitter: String? = null
    @JvmField var article_share_url: String? = null
    @JvmField var article_start_at: String? = null

    @JvmField var banner_view: Boolean = false

    @JvmField var base_color: String? = null

    @JvmField var brand_description: String? = null
    @JvmField var brand_id: Int = 0
    @JvmField var brand_logo: String? = null
    @JvmField var brand_name: String? = null

    /**
     * Kept out of JSON in both directions, so it stays false unless code assigns it.
     */
    @JsonIgnore
    @JvmField var channel_feature_new: Boolean = false

    @JvmField var channel_id: Int = 0
    @JvmField var channel_name: String? = null
    @JvmField var classification: String? = null
    @JvmField var company_logo_uri: String? = null

    @JvmField var cover_id: Int = 0
    @JvmField var cover_next_button_text: String? = null

    @JvmField var gray_at_feed: String? = null
    @JvmField var gray_color: String? = null

    @JvmField var hide_clip: Boolean = false

    @JvmField var image: NodeImage? = null

    @JvmField var keyword: String? = null

    @JvmField var magazine_id: Int = 0

    @JvmField var medium_id: Int = 0

    @JvmField var movie: NodeMovie? = null

    @JvmField var page_panel_id: Int = 0
    @JvmField var panel_component_id: Int = 0
    @JvmField var paragraph_id: Int = 0
    @JvmField var paragraph_link_text: String? = null

    @JvmField var point: Int = 0

    @JvmField var questionnaire: NodeQuestionnaire? = null

    @JvmField var sentence: String? = null
    @JvmField var title: String? = null

    @JvmField var tutorial_name: String? = null

    @JsonField(name = ["article_title"], typeConverter = SerializableConverter::class)
    @JvmField var _article_title: Serializable? = null

    @JsonField(name = ["channel_description"])
    @JvmField var _channel_description: String? = null

    @JsonField(name = ["clip_count"])
    @JvmField var _clip_count: Int = 0

    @JsonField(name = ["clipped"])
    @JvmField var _clipped: Boolean = false

    @JsonField(name = ["followed"])
    @JvmField var _followed: Boolean = false

    @JsonField(name = ["magazine_last_modified_article_at"])
    @JvmField var _magazineLastModifiedArticleAt: String? = null
    /**
     * Parsed form of _magazineLastModifiedArticleAt, filled by getMagazineLastModifiedArticleAt.
     * Assigning a new string does not clear it.
     */
    private var _magazineLastModifiedArticleAtCached: Date? = null

    @JsonField(name = ["magazine_description"], typeConverter = SerializableConverter::class)
    @JvmField var _magazine_description: Serializable? = null

    @JsonField(name = ["magazine_description_label"], typeConverter = SerializableConverter::class)
    @JvmField var _magazine_description_label: Serializable? = null

    @JsonField(name = ["magazine_follow_description"], typeConverter = SerializableConverter::class)
    @JvmField var _magazine_follow_description: Serializable? = null

    @JsonField(name = ["magazine_follow_description_styled"])
    @JvmField var _magazine_follow_description_styled: NodeStyledText? = null

    @JsonField(name = ["magazine_followed"])
    @JvmField var _magazine_followed: Boolean = false

    @JsonField(name = ["magazine_title"], typeConverter = SerializableConverter::class)
    @JvmField var _magazine_title: Serializable? = null

    @JsonField(name = ["magazine_volume"], typeConverter = SerializableConverter::class)
    @JvmField var _magazine_volume: Serializable? = null

    @JsonField(name = ["next_issue_label"], typeConverter = SerializableConverter::class)
    @JvmField var _next_issue_label: Serializable? = null

    @JsonField(name = ["notification_pub_date"])
    @JvmField var _notificationPubDate: String? = null
    /**
     * Parsed form of _notificationPubDate, filled by getNotificationPubDate. Assigning a new
     * string does not clear it.
     */
    private var _notificationPubDateCached: Date? = null

    @JsonField(name = ["notification_body"], typeConverter = SerializableConverter::class)
    @JvmField var _notification_body: Serializable? = null

    @JsonField(name = ["paragraph_head"], typeConverter = SerializableConverter::class)
    @JvmField var _paragraph_head: Serializable? = null

    @JsonField(name = ["paragraph_quote"], typeConverter = SerializableConverter::class)
    @JvmField var _paragraph_quote: Serializable? = null
    /**
     * Result of formatParagraphQuote; it stays null while _paragraph_quote is not a String.
     */
    private var _paragraph_quote_cache: String? = null

    @JsonField(name = ["paragraph_sentence"], typeConverter = SerializableConverter::class)
    @JvmField var _paragraph_sentence: Serializable? = null

    @JsonField(name = ["text"], typeConverter = SerializableConverter::class)
    @JvmField var _text: Serializable? = null

    // Wraps a plain-text quote in typographic quotation marks unless it already starts and ends with one.
    fun formatParagraphQuote(): String? {
        // A non-null cache is returned as is. Once formatted, the result does not follow later
        // changes to _paragraph_quote.
        var quote: String? = _paragraph_quote_cache
        if (quote == null) {
            val paragraph = _paragraph_quote
            // A styled or null quote is not formatted. The cache stays null, the method returns
            // null, and it tries again on every call.
            if (paragraph is String) {
                quote = paragraph
                // An empty string skips the wrapping and is cached as empty, so later calls return
                // "" rather than null.
                if (!TextUtils.isEmpty(quote)) {
                    val delimiters = "\'\"\u2018\u201b\u201c\u201f\u2019\u201d"
                    // Wraps unless both the first and the last character are among the marks in
                    // delimiters. For example, Hello becomes “Hello” and 'Hi' is kept as it is.
                    // Text that opens with a quote mark but does not end with one is still
                    // wrapped.
                    if (delimiters.indexOf(quote[0]) < 0 || delimiters.indexOf(quote[quote.length - 1]) < 0) {
                        quote = "\u201c" + quote + "\u201d"
                    }
                }
                _paragraph_quote_cache = quote
            }
            quote = _paragraph_quote_cache
        }
        return quote
    }

    /**
     * A 0 from a missing album_id, or any negative value, is reported as null. getArticleId and
     * getBrandId below apply the same rule to their fields.
     */
    override fun getAlbumId(): Int? {
        return if (album_id > 0) album_id else null
    }
    override fun getArticleId(): Int? {
        return if (article_id > 0) article_id else null
    }
    override fun getBrandId(): Int? {
        return if (brand_id > 0) brand_id else null
    }

    /**
     * Each plain/styled getter pair casts the same field with as?, so a value of the other type
     * gives null instead of throwing. For example, getArticleTitle returns null whenever the title
     * is styled.
     */
    fun getArticleTitle(): String? {
        return _article_title as? String
    }
    fun getArticleTitleStyled(): NodeStyledText? {
        return _article_title as? NodeStyledText
    }
    fun getChannelDescription(): String? {
        // Tries each source in order: the cache, then the node's own non-empty
        // _channel_description, then the channel's non-empty short_description, then the channel's
        // description even if empty. With _channel_description "" and short_description "News",
        // the result is "News", and it is cached.
        var descr = channelDescriptionCache
        if (descr != null) {
            return descr
        }
        descr = _channel_description
        if (descr != null && descr.isNotEmpty()) {
            channelDescriptionCache = descr
            return descr
        }
        // With no session, or no channel for channel_id, the result is null and nothing is cached,
        // so a later call looks again.
        val session = SessionManager.instance ?: return null
        val channel = session.getChannel(channel_id) ?: return null
        descr = channel.short_description
        if (descr != null && descr.isNotEmpty()) {
            channelDescriptionCache = descr
            return descr
        }
        descr = channel.description
        if (descr != null) {
            channelDescriptionCache = descr
            return descr
        }
        return null
    }
    fun getChannelFeatured(): String? {
        val featured = channelFeaturedCache
        if (featured != null) {
            return featured
        }
        val session = SessionManager.instance ?: return null
        val channel = session.getChannel(channel_id) ?: return null
        // channel.featured is stored as found. A null is stored as null, which counts as not
        // cached, so the lookup is repeated on the next call.
        val channelFeaturedCache = channel.featured
        this.channelFeaturedCache = channelFeaturedCache
        return channelFeaturedCache
    }
    fun getChannelName(): String? {
        var name = channelNameCache
        if (name != null) {
            return name
        }
        // Unlike the description, only null is skipped here. An empty channel_name is returned and
        // cached, and no channel lookup is made.
        name = channel_name
        if (name != null) {
            channelNameCache = name
            return name
        }
        val session = SessionManager.instance ?: return null
        val channel = session.getChannel(channel_id) ?: return null
        name = channel.name
        if (name != null) {
            channelNameCache = name
            return name
        }
        return null
    }

    fun getFullMovie(): NodeMovie? {
        val movie = movie
        // A movie without a non-empty full_url counts as no full movie. A null movie also gives
        // null, because movie?.full_url is then null.
        return if (movie?.full_url.isNullOrEmpty()) null else this.movie
    }

    fun getMagazineDescription(): String? {
        return _magazine_description as? String
    }
    fun getMagazineDescriptionLabel(): String? {
        return _magazine_description_label as? String
    }
    fun getMagazineDescriptionLabelStyled(): NodeStyledText? {
        return _magazine_description_label as? NodeStyledText
    }
    fun getMagazineDescriptionStyled(): NodeStyledText? {
        return _magazine_description as? NodeStyledText
    }
    fun getMagazineFollowDescription(): String? {
        return _magazine_follow_description as? String
    }
    fun getMagazineFollowDescriptionStyled(): NodeStyledText? {
        return _magazine_follow_description as? NodeStyledText
    }
    /**
     * Same 0-or-less rule as the overridden id getters.
     */
    fun getMagazineId(): Int? {
        return if (magazine_id > 0) magazine_id else null
    }
    fun getMagazineLastModifiedArticleAt(): Date? {
        var date: Date? = _magazineLastModifiedArticleAtCached
        // Parsing happens on the first call only. If DateFormats.parseDate returns null, the cache
        // stays null and the string is parsed again on the next call.
        if (date == null) {
            date = DateFormats.parseDate(_magazineLastModifiedArticleAt)
            _magazineLastModifiedArticleAtCached = date
        }
        return date
    }
    fun getMagazineTitle(): String? {
        return _magazine_title as? String
    }
    fun getMagazineTitleStyled(): NodeStyledText? {
        return _magazine_title as? NodeStyledText
    }
    fun getMagazineVolume(): String? {
        return _magazine_volume as? String
    }
    fun getMagazineVolumeStyled(): NodeStyledText? {
        return _magazine_volume as? NodeStyledText
    }
    fun getNextIssueLabel(): String? {
        // as? String? behaves like as? String here: null and non-String values both give null.
        return _next_issue_label as? String?
    }
    fun getNextIssueLabelStyled(): NodeStyledText? {
        return _next_issue_label as? NodeStyledText?
    }
    fun getNotificationBody(): String? {
        return _notification_body as? String?
    }
    fun getNotificationBodyStyled(): NodeStyledText? {
        return _notification_body as? NodeStyledText?
    }
    fun getNotificationPubDate(): Date? {
        var date: Date? = _notificationPubDateCached
        // Same lazy caching, retried while the result is null, as
        // getMagazineLastModifiedArticleAt, but applied to _notificationPubDate.
        if (date == null) {
            date = DateFormats.parseDate(_notificationPubDate)
            _notificationPubDateCached = date
        }
        return date
    }
    fun getParagraphHead(): String? {
        return _paragraph_head as? String
    }
    fun getParagraphHeadStyled(): NodeStyledText? {
        return _paragraph_head as? NodeStyledText
    }
    fun getParagraphQuoteStyled(): NodeStyledText? {
        return _paragraph_quote as? NodeStyledText
    }
    fun getParagraphSentence(): String? {
        return _paragraph_sentence as? String
    }
    fun getParagraphSentenceStyled(): NodeStyledText? {
        return _paragraph_sentence as? NodeStyledText
    }
    fun getText(): String? {
        return _text as? String
    }
    fun getTextStyled(): NodeStyledText? {
        return _text as? NodeStyledText
    }
    fun hasArticleTitle(): Boolean {
        // Each has... method negates isEmptyTextImpl, so both plain and styled values are checked.
        return !isEmptyTextImpl(_article_title)
    }
    fun hasMagazineDescription(): Boolean {
        return !isEmptyTextImpl(_magazine_description)
    }
    fun hasMagazineDescriptionLabel(): Boolean {
        return !isEmptyTextImpl(_magazine_description_label)
    }
    fun hasMagazineTitle(): Boolean {
        return !isEmptyTextImpl(_magazine_title)
    }
    fun hasMagazineVolume(): Boolean {
        return !isEmptyTextImpl(_magazine_volume)
    }
    fun isAdvertiser(): Boolean {
        // An exact, case-sensitive match; a null classification gives false.
        return "advertiser" == classification
    }

    /**
     * Null and "" count as empty, and a NodeStyledText defers to its own isEmpty. Any non-empty
     * String, including " ", counts as non-empty, and so does any other Serializable type.
     */
    private fun isEmptyTextImpl(text: Serializable?): Boolean {
        if (text == null) {
            return true
        }
        if (text is String) {
            if (text.isEmpty()) {
                return true
            }
        } else if (text is NodeStyledText) {
            return text.isEmpty()
        }
        return false
    }
    companion object {
        private const val serialVersionUID = 1L
    }
}
