/*
 * Holds a common API reply: user id and secret, covers, panels and albums lists, maps of pages,
 * favorites and searches, a single page and data node, a page-URI map, and a preview panel. It
 * extends AntennaJsonBase, so the status fields come with it, and pageUriToUrlMappings returns
 * api_by_page_uri. clone gives the copy its own containers, so adding to or removing from the
 * copy's collections leaves the original's alone, while the nodes inside are still shared.
 */
package jp.zallelix.app.net.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import jp.zallelix.app.data.NodeAlbum
import jp.zallelix.app.data.NodeCover
import jp.zallelix.app.data.NodeData
import jp.zallelix.app.data.NodePage
import jp.zallelix.app.data.NodePanel

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class ApiCommon: AntennaJsonBase(), Cloneable {

    @JvmField var antenna_user_id: String? = null
    @JvmField var secret: String? = null
    @JvmField var covers: ArrayList<NodeCover>? = null
    @JvmField var pages: LinkedHashMap<String, NodePage>? = null
    @JvmField var panels: ArrayList<NodePanel>? = null
    @JvmField var albums: ArrayList<NodeAlbum>? = null
    @JvmField var favorites: HashMap<String, NodePage>? = null
    @JvmField var searches: LinkedHashMap<String, NodePage>? = null


    @JvmField var page: NodePage? = null
    @JvmField var data: NodeData? = null
    @JvmField var api_by_page_uri: HashMap<String, String>? = null

    // preview only
    @JvmField @JsonField(name = ["panel"]) var _panelPreview: NodePanel? = null

    override val pageUriToUrlMappings: Map<String, String>?
        get() = api_by_page_uri

    /**
     * super.clone shares every reference; each non-null container below is then replaced by a new
     * one holding the same elements.
     */
    public override fun clone(): ApiCommon {
        return try {
            val c = super.clone() as ApiCommon
            // The page is copied too, so its panels list is replaced on the clone's page alone.
            if (page != null && page!!.panels != null) {
                c.page = page!!.clone()
                c.page!!.panels = ArrayList(page!!.panels!!)
            }
            if (pages != null) {
                // The map is new, but the NodePage values in it are shared with the original.
                c.pages = LinkedHashMap(pages!!)
            }
            if (searches != null) {
                c.searches = LinkedHashMap(searches!!)
            }
            if (favorites != null) {
                c.favorites = HashMap(favorites!!)
            }
            if (panels != null) {
                c.panels = ArrayList(panels!!)
            }
            if (covers != null) {
                c.covers = ArrayList(covers!!)
            }
            if (albums != null) {
                c.albums = ArrayList(albums!!)
            }
            if (api_by_page_uri != null) {
                c.api_by_page_uri = HashMap(api_by_page_uri!!)
            }
            c
        } catch (e: CloneNotSupportedException) {
            // A CloneNotSupportedException is rethrown as an AssertionError, so callers do not
            // have to catch a checked exception.
            throw AssertionError(e)
        }
    }

    companion object {
        /**
         * Version id used when this class is serialised with Java serialization.
         */
        private const val serialVersionUID = 1L
    }
}
