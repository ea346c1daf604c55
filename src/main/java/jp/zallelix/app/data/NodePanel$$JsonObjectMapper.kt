/*
 * Reads and writes NodePanel objects as JSON using a streaming Jackson parser and generator. parse
 * checks for an opening brace and then walks each field. It advances to each field's value and
 * hands the name and value to parseField, which fills the known keys. Nested components, layout
 * and style values go to the NodeComponent, NodeLayout and NodeStyle mappers held in the
 * companion. serialize writes the same keys back, leaves out null fields, and leaves the
 * surrounding braces to the caller when writeStartAndEnd is false.
 */
package jp.zallelix.app.data

import json.JsonWriterHelper
import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

class `NodePanel$$JsonObjectMapper` : JsonMapper<NodePanel>() {

	companion object {
		private val JP_ANTENNA_APP_DATA_NODELAYOUT__JSONOBJECTMAPPER = LoganSquare.mapperFor(NodeLayout::class.java)
		private val JP_ANTENNA_APP_DATA_NODESTYLE__JSONOBJECTMAPPER = LoganSquare.mapperFor(NodeStyle::class.java)
		private val JP_ANTENNA_APP_DATA_NODECOMPONENT__JSONOBJECTMAPPER = LoganSquare.mapperFor(NodeComponent::class.java)
	}

	@Throws(IOException::class)
	override fun parse(parser:JsonParser) : NodePanel? {
		val instance = NodePanel()
		// A fresh parser has no current token yet, so it is moved onto the first one before the
		// brace check.
		if (parser.getCurrentToken() == null) {
			parser.nextToken()
		}
		if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
			// Any non-object value, such as JSON null or an array, is stepped over in full and
			// gives null instead of an empty panel.
			parser.skipChildren()
			return null
		}
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			val fieldName = parser.getCurrentName()
			parser.nextToken()
			parseField(instance, fieldName, parser)
			// After a nested object or array the parser already sits on its closing token, so this
			// does nothing. For an unknown key that holds an object or array, it skips the whole
			// value so the loop resumes at the next field name.
			parser.skipChildren()
		}
		return instance
	}

	@Throws(IOException::class)
	override fun parseField(instance: NodePanel, fieldName:String?, parser:JsonParser) {
		if ("components" == fieldName) {
			// A JSON null or any other non-array value sets components to null rather than to an
			// empty list.
			if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
				val collection = ArrayList<NodeComponent>()
				while (parser.nextToken() != JsonToken.END_ARRAY) {
					val item = JP_ANTENNA_APP_DATA_NODECOMPONENT__JSONOBJECTMAPPER.parse(parser)
					collection.add(item)
				}
				instance.components = collection
			} else {
				instance.components = null
			}
		} else if ("id" == fieldName) {
			// A missing id keeps the default of -1. A present value that Jackson cannot read as an
			// int, such as JSON null, becomes 0.
			instance.id = parser.getValueAsInt()
		} else if ("layout" == fieldName) {
			instance.layout = JP_ANTENNA_APP_DATA_NODELAYOUT__JSONOBJECTMAPPER.parse(parser)
		} else if ("name" == fieldName) {
			instance.name = parser.getValueAsString()
		} else if ("style" == fieldName) {
			if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
				val hashMap = HashMap<String, NodeStyle?>()
				while (parser.nextToken() != JsonToken.END_OBJECT) {
					// On a field-name token getText returns the key itself, and the following
					// nextToken moves onto its value.
					val key = parser.getText()
					parser.nextToken()

					// A JSON null is kept as an entry with a null value, so the key still appears
					// in the map.
					if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
						hashMap[key] = null
					} else {
						hashMap[key] = JP_ANTENNA_APP_DATA_NODESTYLE__JSONOBJECTMAPPER.parse(parser)
					}
				}
				instance.style = hashMap
			} else {
				instance.style = null
			}
		}
	}

	@Throws(IOException::class)
	override fun serialize(`object`: NodePanel, generator: JsonGenerator, writeStartAndEnd: Boolean) {
		if (writeStartAndEnd) {
			generator.writeStartObject()
		}

		val lslist_components = `object`.components
		if (lslist_components != null) {
			val lslocaliterator_components = `JsonWriterHelper`.startArrayField(generator, "components", lslist_components)
			while (lslocaliterator_components.hasNext()) {
				val lslistLocal_components = lslocaliterator_components.next()
				// Null list entries are dropped rather than written as JSON null, so a list
				// holding nulls comes back shorter after a round trip.
				if (lslistLocal_components != null) {
					JP_ANTENNA_APP_DATA_NODECOMPONENT__JSONOBJECTMAPPER.serialize(lslistLocal_components, generator, true)
				}

			}
			generator.writeEndArray()
		}

		// id is always written, so a panel that was never given one emits -1.
		generator.writeNumberField("id", `object`.id)

		val lslocal_layout = `object`.layout
		if (lslocal_layout != null) {
			generator.writeFieldName("layout")
			JP_ANTENNA_APP_DATA_NODELAYOUT__JSONOBJECTMAPPER.serialize(lslocal_layout, generator, true)
		}

		val lslocal_name = `object`.name
		if (lslocal_name != null) {
			generator.writeStringField("name", lslocal_name)
		}

		val lslocal_style = `object`.style
		if (lslocal_style != null) {
			generator.writeFieldName("style")
			generator.writeStartObject()
			// A null style value writes its key with a JSON null after it.
			for ((key, value) in lslocal_style) {
				generator.writeFieldName(key.toString())
				if (value != null) {
					JP_ANTENNA_APP_DATA_NODESTYLE__JSONOBJECTMAPPER.serialize(value, generator, true)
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
