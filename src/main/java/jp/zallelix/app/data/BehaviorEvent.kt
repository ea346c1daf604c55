/*
 * A single recorded behavior event: its content, device, actions and page data. add and
 * setEventTypeInActions return this so calls can be chained, and toString renders the event as
 * JSON through LoganSquare.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.LoganSquare
import com.bluelinelabs.logansquare.annotation.JsonObject
import java.io.IOException

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class BehaviorEvent : JsonObjectBase() {
	companion object {
		private val serialVersionUID: Long = 1
	}

	@JvmField var content: BehaviorContent? = null
	@JvmField var actions: ArrayList<NodeAction>? = null
	@JvmField var page_uri: String? = null
	@JvmField var ts: Long = 0
	@JvmField var device_info: BehaviorDevice? = null
	@JvmField var event_type: String? = null
	@JvmField var page_panel_id: Int? = null
	@JvmField var movie_position: Long? = null

	/**
	 * A null action is ignored. The list is created only when the first action is added, with a
	 * starting capacity of 1.
	 */
	fun add(act: NodeAction?): BehaviorEvent {
		if (act == null) {
			return this
		}

		if (actions == null) {
			actions = ArrayList(1)
		}

		actions!!.add(act)
		return this
	}

	/**
	 * Sets every action's event_type to the given value. It does nothing when actions is null or
	 * empty.
	 */
	fun setEventTypeInActions(eventType: String): BehaviorEvent {
		if (actions.isNullOrEmpty()) {
			return this
		}

		actions!!.forEach {
			it.event_type = eventType
		}

		return this
	}

	/**
	 * Produces the LoganSquare JSON, or the text "unsupported" if serialization throws
	 * IOException.
	 */
	override fun toString(): String {
		return try {
			LoganSquare.serialize(this)
		} catch (e: IOException) {
			"unsupported"
		}
	}
}
