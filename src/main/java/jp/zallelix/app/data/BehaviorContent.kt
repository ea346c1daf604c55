/*
 * Holds the ids and text that identify the content an event refers to. from builds one from
 * NodeData and turns zero ids into null, so the mapper leaves them out of the JSON.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class BehaviorContent : JsonObjectBase() {
	companion object {
		private val serialVersionUID: Long = 1

		/**
		 * For example, 0 becomes null and 42 stays 42. An id of 0 is therefore never written,
		 * because null fields are skipped on output.
		 */
		fun zeroToNull(i: Int): Int? {
			return if (i == 0) null else i;
		}

		@JvmStatic
		fun from(nodeData: NodeData?): BehaviorContent? {
			// A null NodeData gives null. origin_page_uri is never set here, so it stays null
			// unless it is assigned later.
			return if (nodeData == null) null else with(BehaviorContent()) {
				article_id = zeroToNull(nodeData.article_id)
				album_id = zeroToNull(nodeData.album_id)
				brand_id = zeroToNull(nodeData.brand_id)
				paragraph_id = zeroToNull(nodeData.paragraph_id)
				keyword = nodeData.keyword
				tutorial_name = nodeData.tutorial_name
				panel_component_id = zeroToNull(nodeData.panel_component_id)
				cover_id = zeroToNull(nodeData.cover_id)
				magazine_id = zeroToNull(nodeData.magazine_id)
				channel_id = zeroToNull(nodeData.channel_id)
				// image_id is filled only when NodeData carries an image; otherwise it keeps its
				// default of null.
				if (nodeData.image != null) image_id = zeroToNull(nodeData.image!!.image_id)
				this
			}
		}
	}

	@JvmField var article_id: Int? = null
	@JvmField var album_id: Int? = null
	@JvmField var brand_id: Int? = null
	@JvmField var paragraph_id: Int? = null
	@JvmField var keyword: String? = null
	@JvmField var tutorial_name: String? = null
	@JvmField var panel_component_id: Int? = null
	@JvmField var cover_id: Int? = null
	@JvmField var magazine_id: Int? = null
	@JvmField var channel_id: Int? = null
	@JvmField var image_id: Int? = null
	@JvmField var origin_page_uri: String? = null
}
