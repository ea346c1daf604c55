/*
 * Data holder for a list of NodeAction and a string-keyed map of arbitrary values. Both stay null
 * when their key is absent from the JSON.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodePanelComponentIndex : JsonObjectBase() {

	@JvmField
	var actions:ArrayList<NodeAction>? = null
	@JvmField
	var data:HashMap<String,Any?>? = null

	companion object {
		private const val serialVersionUID = 1L
	}

} // end of class
