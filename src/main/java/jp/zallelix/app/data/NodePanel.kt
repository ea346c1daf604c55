/*
 * Holds one panel read from JSON: a list of components, a numeric id, a layout, a name and a map
 * of named styles. It adds helpers that search the components. Each instance also takes a
 * process-wide sequence number, and populate forwards to every component only when the component
 * count has changed.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.annotation.JsonObject
import java.util.concurrent.atomic.AtomicLong

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
class NodePanel : JsonObjectBase() {

	@JvmField
	var components:ArrayList<NodeComponent>? = null
	@JvmField
	var id = -1
	@JvmField
	var layout:NodeLayout? = null
	@JvmField
	var name:String? = null
	@JvmField
	var style:HashMap<String,NodeStyle?>? = null
	/**
	 * Taken from a shared AtomicLong, so each panel gets a distinct value even across threads, and
	 * the first one created gets 1.
	 */
	val instanceId = mInstanceIdCounter.incrementAndGet()
	/**
	 * -1 never equals a list size, so the first populate call always runs.
	 */
	private var _lastPopulated = -1

	///////////////////
	// Companion Object
	///////////////////
	companion object {
		private const val serialVersionUID = 1L
		private val mInstanceIdCounter = AtomicLong()
		@JvmStatic
		fun getAppendAction(panels:List<NodePanel>?):NodeAction? {
			return findAppendAction(panels)
		}
		fun findAppendAction(panels:List<NodePanel>?):NodeAction? {
			if(panels == null || panels.isEmpty()) return null
			// Only the last panel is searched, even if earlier panels hold a match.
			return panels[panels.size - 1].findLastViewAppendAction()
		}
	}


	///////////////////
	// Instance Method
	///////////////////

	fun findLastViewAppendAction():NodeAction? {
		val components = components
		if (components == null || components.isEmpty()) {
			return null
		}
		// Only the last component is inspected, and the first matching action in its list wins.
		val component = components[components.size - 1]
		val actions = component.actions
		if (actions == null || actions.isEmpty()) {
			return null
		}
		for (action in actions) {
			if (action?.isMatch("view", "append") == true) {
				return action
			}
		}
		return null
	}

	fun getComponentByComponentId(componentId:Int):NodeComponent? {
		val components = components
		if (components == null || components.isEmpty()) {
			return null
		}

		for (component in components) {
			// Duplicate ids return the first component in list order.
			if (component.component_id == componentId) {
				return component
			}
		}

		return null
	}

	fun populate() {
		val components = components
		if (components == null) return

		// With 3 components, the first call populates all 3 and a repeat call does nothing. After
		// the list grows to 5, all 5 are populated again. Swapping in a different list of the same
		// size is not detected.
		if(components.size != _lastPopulated) {
			_lastPopulated = components.size
			for (component in components) {
				component.populate()
			}
		}
	}

} // end of class
