/*
 * Holds one parsed component with its actions, data and named styles, and answers clip and follow
 * questions for it. Actions are looked up by key to find the clip and follow URLs. Those URLs key
 * session caches whose entries override the flags and counts that came in data, and the object's
 * creation time goes along with each lookup. Without a session or a URL, the values from data are
 * used. populate links each action back to this component and is not called by the mapper.
 */
package jp.zallelix.app.data

import app.channel.ui.FeedClipHolder
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodeComponent : JsonObjectBase(), ActionLookup {
    @JvmField var actions: ArrayList<NodeAction?>? = null
    @JvmField var component_id: Int = 0
    @JvmField var data: NodeData? = null
    @JvmField var panel_component_index = 0
    @JvmField var style: HashMap<String, NodeStyle?>? = null

    private val _created = System.currentTimeMillis()

    private var clipUrlCache: String? = null

    private val clipState: FeedClipHolder.ClipState?
        get() {
            // Needs a session, a clip URL and data. The server's count and clipped flag form the
            // default handed to the popup cache.
            val s = SessionManager.instance ?: return null
            val clipUrl = this.clipUrl ?: return null
            val data = this.data ?: return null
            val orig = FeedClipHolder.ClipState(data._clip_count, data._clipped)
            // The isEmpty check covers the first read of clipUrl, which returns the freshly
            // computed string even when it is empty.
            return if (clipUrl.isEmpty()) null else s.popupCache.lookup(_created, clipUrl, orig)
        }

    private val clipUrl:  String?
        get() {
            // An empty cached string records that no clip_button URL exists, so the action lookup
            // is not repeated.
            clipUrlCache?.let { return if (it.isEmpty()) null else it }
            return run {
                val u = this.getAction("clip_button", null, null)
                (u?.uri ?: "")
            }.also {
                clipUrlCache = it
            }
        }

    override fun getAction(key: String?, kind: String?, option: String?): NodeAction? {
        return NodeAction.getAction(actions?.filterNotNull(), key, kind, option)
    }

    private fun getFollowUrlImpl(primaryKey: String, secondaryKey: String): String? {
        // URL of the primary button, or of the secondary button with "unfollow" replaced by "follow"; null when neither yields one
        val button = getAction(primaryKey, null, null)
        val url = if (button != null) {
            button.uri ?: ""
        } else {
            // For example, a secondary URI ending in /unfollow/5 becomes /follow/5. Every
            // occurrence of the word is replaced.
            val altbutton = getAction(secondaryKey, null, null)
            if (altbutton != null) {
                (altbutton.uri ?: "").replace("unfollow", "follow")
            } else ""
        }
        return if (url.isEmpty()) null else url
    }

    private val magazineFollowUrl: String?
        get() = getFollowUrlImpl("magazine_follow_button", "magazine_unfollow_button")

    val clipCount: Int
        get() {
            val s = clipState
            // Uses the cached count first, then the parsed count, then 0 when data is null.
            return s?.clipCount ?: (data?._clip_count ?: 0)
        }

    fun getStyle(name: String):NodeStyle? {
        return style?.let { it[name]}
    }

    val componentStyle: NodeStyle?
        get() = getStyle("component")

    /**
     * get clip state.
     *
     */
    val isClipped: Boolean
        get() {
            val s = clipState
            return s?.clipped ?: (data?._clipped ?: false)
        }

    val isGenericFollowed: Boolean
        get() {
            val followedOrig_ = data?._followed ?: false
            val s = SessionManager.instance ?: return followedOrig_
            // A missing or empty follow URL falls back to the parsed flag without consulting the
            // session.
            val url = genericFollowUrl ?: return followedOrig_
            return s.getCachedFlag(_created, followedOrig_, url)
        }

    val isMagazineFollowed: Boolean
        get() {
            val followedOrig = this.data?._magazine_followed ?: false
            val s = SessionManager.instance ?: return followedOrig
            val orig = this.magazineFollowUrl ?: return followedOrig
            return s.getCachedFlag(_created, followedOrig, orig)
        }

    val isMagazineFollowListComponent: Boolean
        get() {
            return this.component_id == 930
        }

    val isNewsListComponent: Boolean
        get() {
            return this.component_id == 935
        }

    /**
     * get component follow url.
     */
    private val genericFollowUrl: String?
        get() {
            return getFollowUrlImpl("follow_button", "unfollow_button")
        }


    /**
     * check that whether clip is allowed.
     */
    fun canClip(): Boolean {
        // False when data is null or when banner_view is true.
        return !(this.data?.banner_view ?: true)
    }

    /**
     * check that whether follow is allowed.
     */
    fun canFollow(): Boolean {
        return this.data != null
    }

    fun hideClip(): Boolean {
        return this.data?.hide_clip ?: false
    }

    fun populate() {
        this.actions?.forEach{ it?.setParent(this) }
    }

    companion object {
        private val serialVersionUID = 1L
    }
}
