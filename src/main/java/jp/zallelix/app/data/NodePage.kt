/*
 * Models one page of nodes read from JSON: its actions, panels, header, share content, per-name
 * styles, a nested empty page and a data block holding the follow flag and a prefetch setting.
 * Several derived values are worked out on first read and cached in private fields, so later edits
 * to actions or data do not change them. Follow state combines the parsed flag with a session
 * object when one is present, keyed by the follow action's URI and the page's creation time. A
 * companion helper turns page URIs into content identifiers for notifications.
 */
package jp.zallelix.app.data

import app.log.Logger
import app.notification.ContentIdentifiers
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import java.util.regex.Pattern

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodePage : JsonObjectBase(), ActionLookup, Cloneable {
    @JvmField
    var actions: ArrayList<NodeAction>? = null
    @JvmField
    var empty_page: NodePage? = null
    @JvmField
    var header: NodePageHeader? = null
    @JvmField
    var panels: ArrayList<NodePanel>? = null
    @JvmField
    var share: NodeShareContent? = null
    @JvmField
    var style: HashMap<String, NodeStyle?>? = null

    /**
     * The JSON key data is stored under _data; canFollow, isFollowed and webViewPrefetch all read
     * from it.
     */
    @JsonField(name = ["data"])
    @JvmField
    var _data: NodePageData? = null

    private var _pageUri: String? = null
    private var _webViewPrefetch: TextLinkMode? = null
    /**
     * -1 never equals a computed total, so the first populate call always runs, even on a page
     * with no actions or panels.
     */
    private var _lastPopulated: Int = -1
    /**
     * Creation time in milliseconds, passed to the session when the follow flag is read.
     */
    private val _created: Long = System.currentTimeMillis()

    // An empty string marks a page without a follow URL.
    private var followUrlCache: String? = null

    /**
     * Resolves the URI of the action found with context follow_button once per page. The result,
     * or an empty string when there is no such action or URI, is kept in followUrlCache, so
     * actions added later are not seen.
     */
    private val followUrl: String?
        get() {
            val cached = followUrlCache
            if (cached != null) {
                if (!cached.isEmpty()) {
                    return cached
                } else {
                    return null
                }
            } else {
                var followAction = getAction(
                        "follow_button",
                        null,
                        null
                )
                var uri: String = followAction?.uri ?: ""
                followUrlCache = uri
                return if (uri.isEmpty()) null else uri
            }
        }

    companion object {
        private val serialVersionUID: Long = 1

        private val REGEX_ARTICLE_ID = Pattern.compile("app://articles/(\\d+)(/.*)?")
        private val REGEX_ALBUM_ID = Pattern.compile("app://albums/(\\d+)(/.*)?")
        private val REGEX_BRAND_ID = Pattern.compile("app://brands/(\\d+)(/.*)?")
        private val REGEX_MAGAZINE_ID = Pattern.compile("app://magazines/(\\d+)(/.*)?")

        @JvmStatic
        fun notificationDataWithPageUri(pageUri: String?): ContentIdentifiers? {
            var ret: PageUriNotificationData? = null
            if (pageUri != null && !pageUri.isEmpty()) {
                ret = PageUriNotificationData(pageUri)
                if (ret.articleId <= 0 &&
                        ret.brandId <= 0 &&
                        ret.albumId <= 0 &&
                        ret.magazineId <= 0) {
                    ret = null
                }
            }
            return ret
        }

        private fun extractId(regex: Pattern, uri: String): Int {
            if (!uri.isEmpty()) {
                val matcher = regex.matcher(uri)
                if (matcher.matches()) {
                    try {
                        val matched = matcher.group(1)
                        if (matched != null) {
                            return Integer.parseInt(matched)
                        }
                    } catch (ex: Exception) {
                    }
                }
            }
            return -1
        }
    }

    /**
     * Holds at most one positive id, found in the order article, brand, album, magazine; ids that
     * are not reached stay -1.
     */
    class PageUriNotificationData(pageUri: String) : ContentIdentifiers {
        @JvmField
        var articleId: Int = -1
        @JvmField
        var brandId: Int = -1
        @JvmField
        var albumId: Int = -1
        @JvmField
        var magazineId: Int = -1

        init {
            // Only the first matching kind of id is extracted.
            this.articleId = extractId(REGEX_ARTICLE_ID, pageUri)
            if (this.articleId <= 0) {
                this.brandId = extractId(REGEX_BRAND_ID, pageUri)
                if (this.brandId <= 0) {
                    this.albumId = extractId(REGEX_ALBUM_ID, pageUri)
                    if (this.albumId <= 0) {
                        this.magazineId = extractId(REGEX_MAGAZINE_ID, pageUri)
                    }
                }
            }
        }

        /**
         * These getters report non-positive ids as null, so -1 and 0 both mean absent.
         */
        override fun getArticleId(): Int? {
            return if (this.articleId > 0) this.articleId else null
        }

        override fun getBrandId(): Int? {
            return if (this.brandId > 0) this.brandId else null
        }

        override fun getAlbumId(): Int? {
            return if (this.albumId > 0) this.albumId else null
        }

        override fun toString(): String {
            return "PageUriNotificationData{" +
                    "articleId=" + articleId +
                    ", brandId=" + brandId +
                    ", albumId=" + albumId +
                    ", magazineId=" + magazineId +
                    '}'
        }
    }

    /**
     * Looks up an action in this page's actions list; followUrl calls it with context
     * follow_button and a null style and label.
     */
    override fun getAction(context: String?, style: String?, label: String?): NodeAction? {
        return NodeAction.getAction(actions, context, style, label)
    }

    /**
     * Computed on first read from data.webview_prefetch through TextLinkMode.converter, falling
     * back to LINK_TEXT when data is missing or the value is not recognised, then cached. A page
     * read before its data is set keeps LINK_TEXT.
     */
    val webViewPrefetch: TextLinkMode
        get() {
            var ret = this._webViewPrefetch
            if (ret == null) {
                val data = this._data
                if (data != null) {
                    ret = TextLinkMode.converter.find(data.webview_prefetch)
                    if (ret == null) {
                        ret = TextLinkMode.LINK_TEXT
                    }
                } else {
                    ret = TextLinkMode.LINK_TEXT
                }
                if (ret != null) {
                    this._webViewPrefetch = ret
                }
            }
            return ret!!
        }

    /**
     * True whenever a data block was parsed; it does not check whether a follow action exists.
     */
    fun canFollow(): Boolean {
        return this._data != null
    }

    /**
     * Starts from data.followed, or false without data, and returns that value unchanged when
     * there is no session or no follow URL. Otherwise the session's getCachedFlag decides, given
     * the creation time, that value and the URL.
     */
    var isFollowed: Boolean
        get() {
            val data = this._data
            val followed = data?.followed ?: false

            val activeSession = SessionManager.instance ?: return followed
            val url = followUrl ?: return followed

            return activeSession.getCachedFlag(this._created, followed, url)
        }
        set(followed) {
            // The setter tells the session about the change, and only when a follow URL exists,
            // before storing the flag in data. With no data block nothing is stored and a warning
            // is logged.
            val data = this._data
            if (data != null) {
                val url = followUrl
                if (url != null) {
                    val activeSession = SessionManager.instance
                    activeSession?.onUriChanged(url, followed)
                }
                data.followed = followed
            } else {
                Logger.logWarning()
            }
        }

    /**
     * Panels are weighted by 100, so 3 actions and 2 panels give a total of 203. When the total
     * changes, each action gets this page as its parent and each panel populates itself. The
     * prefetch mode is then read only to fill its cache.
     */
    fun populate() {
        // Skip when the item counts are unchanged since the last run.
        var totalItems: Int = (if (this.actions != null) this.actions!!.size else 0) +
                100 * (if (this.panels != null) this.panels!!.size else 0)
        if (this._lastPopulated != totalItems) {
            this._lastPopulated = totalItems
            if (this.actions != null) {
                for (action in this.actions!!) {
                    action.setParent(this)
                }
            }
            if (this.panels != null) {
                for (panel in this.panels!!) {
                    panel.populate()
                }
            }
            this.webViewPrefetch
        }
    }

    /** A shallow copy: the lists and the objects in them are shared with this page. */
    public override fun clone(): NodePage = super.clone() as NodePage
}
