/*
 * Represents an album: its id, a stored title and a set of article ids. The title getter asks the
 * current session to resolve a title and falls back to the stored one. Membership changes notify
 * the session so dependent album and menu pages are invalidated. Renames and additions are
 * forwarded to the session's idToUri.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodeAlbum : JsonObjectBase() {

    /**
     * The JSON names "article_ids" and "title" map onto these underscore fields.
     */
    @JsonField(name = ["article_ids"])
    @JvmField var _article_ids: HashSet<Int?>? = null

    @JsonField(name = ["title"])
    @JvmField var _title: String? = null

    @JvmField var id: Int = 0

    /**
     * Private, so it is not serialized; it records when this instance was built (for parsed
     * albums, parse time) and is passed to resolveTitle.
     */
    private val created: Long = System.currentTimeMillis()

    public val title: String?
        get() {
            // When a session exists, its resolveTitle result wins and _title is used only if that
            // result is null.
            val shortSession = SessionManager.instance
            return if (shortSession == null) {
                _title
            } else {
                val result = shortSession.idToUri.resolveTitle(created, id, _title)
                result ?: _title
            }
        }

    fun isInAlbum(articleId: Int): Boolean {
        return _article_ids?.contains(articleId) ?: false
    }

    fun setInAlbum(articleId: Int, inAlbum: Boolean) {
        if (inAlbum) {
            if (_article_ids == null) {
                _article_ids = HashSet()
            }
            _article_ids?.add(articleId)
        } else {
            _article_ids ?: return
            _article_ids!!.remove(articleId)
        }
        val shortSession = SessionManager.instance
        if (shortSession != null) {
            shortSession.changeCount.incrementAndGet()
            shortSession.invalidatePage("app://albums/$id")
            shortSession.invalidatePage("app://my_menu")
        }
    }

    /**
     * Stores the title locally, then reports it to the session through setAlbumTitle.
     */
    public fun setTitle(title: String) {
        this._title = title
        setAlbumTitle(id, title)
    }

    companion object {

        /** シリアライズ用のバージョンID  */
        private const val serialVersionUID = 1L

        @JvmStatic
        fun albumAdded(title: String) {
            // The title argument is not passed on; only onAdded is called.
            SessionManager.instance?.idToUri?.onAdded()
        }

        @JvmStatic
        fun setAlbumTitle(code: Int, title: String?) {
            SessionManager.instance?.idToUri?.onRenamed(code, title)
        }
    }

}
