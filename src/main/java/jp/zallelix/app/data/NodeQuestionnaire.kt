/*
 * Holds a questionnaire's description, title and ordered list of questions. Each is null when
 * absent from the JSON.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodeQuestionnaire : JsonObjectBase() {

	@JvmField
	var description:String? = null
	@JvmField
	var questions:ArrayList<NodeQuestion>? = null
	@JvmField
	var title:String? = null

	companion object {
		private const val serialVersionUID = 1L
	}

} // end of class
