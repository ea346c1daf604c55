/*
 * Holds one question as plain strings plus a list of selector strings. All fields are null until
 * read from JSON or set.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodeQuestion : JsonObjectBase() {

	@JvmField
	var name:String? = null
	@JvmField
	var question:String? = null
	@JvmField
	var selectors:ArrayList<String>? = null
	@JvmField
	var type:String? = null

	companion object {
		private const val serialVersionUID = 1L
	}

} // end of class
