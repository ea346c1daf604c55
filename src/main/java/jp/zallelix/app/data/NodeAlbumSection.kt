/*
 * A plain JSON-mapped section record holding a caption and an article count; it has no behaviour
 * of its own.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodeAlbumSection : JsonObjectBase() {

    @JvmField var caption: String? = null
    @JvmField var num_of_articles: Int = 0

    companion object {

        /** シリアライズ用のバージョンID  */
        private const val serialVersionUID = 1L
    }

}
