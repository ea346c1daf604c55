/*
 * Reads and writes NodePanelComponentIndex objects as JSON using a streaming Jackson parser and
 * generator. parse loops over one object's fields and delegates each to parseField. actions
 * becomes a list through the NodeAction mapper, and data becomes a string-keyed map whose values
 * go through LoganSquare's mapper for Any. serialize emits the same two keys, leaves out whichever
 * is null, and adds braces only when writeStartAndEnd is true.
 */
package jp.zallelix.app.data

import json.JsonWriterHelper
import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

class `NodePanelComponentIndex$$JsonObjectMapper` : JsonMapper<NodePanelComponentIndex>() {

	companion object {
		private val JP_ANTENNA_APP_DATA_NODEACTION__JSONOBJECTMAPPER = LoganSquare.mapperFor(NodeAction::class.java)
		/**
		 * Used for every non-null value in the data map.
		 */
		private val COM_BLUELINELABS_LOGANSQUARE_INTERNAL_OBJECTMAPPERS_OBJECTMAPPER = LoganSquare.mapperFor(Any::class.java)
	}

	@Throws(IOException::class)
	override fun parse(parser:JsonParser) : NodePanelComponentIndex? {
		val instance = NodePanelComponentIndex()
		if (parser.getCurrentToken() == null) {
			parser.nextToken()
		}
		if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
			parser.skipChildren()
			// A non-object value is skipped whole and gives null.
			return null
		}
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			val fieldName = parser.getCurrentName()
			parser.nextToken()
			parseField(instance, fieldName, parser)
			// Skips the object or array value of any key parseField does not read. It does nothing
			// after a value that was already consumed.
			parser.skipChildren()
		}
		return instance
	}

	@Throws(IOException::class)
	override fun parseField(instance: NodePanelComponentIndex, fieldName:String?, parser:JsonParser) {
		if ("actions" == fieldName) {
			if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
				val collection = ArrayList<NodeAction>()
				while (parser.nextToken() != JsonToken.END_ARRAY) {
					val item = JP_ANTENNA_APP_DATA_NODEACTION__JSONOBJECTMAPPER.parse(parser)
					collection.add(item)
				}
				instance.actions = collection
			} else {
				// Anything other than an array, JSON null included, leaves actions null.
				instance.actions = null
			}
		} else if ("data" == fieldName) {
			if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
				val hashMap = HashMap<String, Any?>()
				while (parser.nextToken() != JsonToken.END_OBJECT) {
					val key = parser.getText()
					parser.nextToken()
					// JSON null is stored as an entry with a null value, so the key stays in the
					// map.
					if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
						hashMap[key] = null
					} else {
						hashMap[key] = COM_BLUELINELABS_LOGANSQUARE_INTERNAL_OBJECTMAPPERS_OBJECTMAPPER.parse(parser)
					}
				}
				instance.data = hashMap
			} else {
				instance.data = null
			}
		}
	}

	@Throws(IOException::class)
	override fun serialize(`object`: NodePanelComponentIndex, generator: JsonGenerator, writeStartAndEnd: Boolean) {
		if (writeStartAndEnd) {
			generator.writeStartObject()
		}

		val lslist_actions = `object`.actions
		if (lslist_actions != null) {
			val lslocaliterator_actions = `JsonWriterHelper`.startArrayField(generator, "actions", lslist_actions)
			while (lslocaliterator_actions.hasNext()) {
				val lslistLocal_actions = lslocaliterator_actions.next()
				// Null actions are left out of the written array.
				if (lslistLocal_actions != null) {
					JP_ANTENNA_APP_DATA_NODEACTION__JSONOBJECTMAPPER.serialize(lslistLocal_actions, generator, true)
				}

			}
			generator.writeEndArray()
		}

		val lslocal_data = `object`.data
		if (lslocal_data != null) {
			generator.writeFieldName("data")
			generator.writeStartObject()
			// Keys are written for every entry, and null values are written as JSON null.
			for ((key, value) in lslocal_data) {
				generator.writeFieldName(key.toString())
				if (value != null) {
					COM_BLUELINELABS_LOGANSQUARE_INTERNAL_OBJECTMAPPERS_OBJECTMAPPER.serialize(value, generator, false)
				} else {
					generator.writeNull()
				}
			}
			generator.writeEndObject()
		}

		if (writeStartAndEnd) {
			generator.writeEndObject()
		}
	}

}
