/*
 * Reads and writes NodeQuestion objects as JSON using a streaming Jackson parser and generator.
 * parse walks the fields of one object, and parseField copies name, question and type as strings
 * and selectors as a list of strings. Any other keys are skipped. serialize writes back only the
 * non-null fields, inside braces when writeStartAndEnd is true.
 */
package jp.zallelix.app.data

import json.JsonWriterHelper
import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

class `NodeQuestion$$JsonObjectMapper` : JsonMapper<NodeQuestion>() {

	@Throws(IOException::class)
	override fun parse(parser:JsonParser) : NodeQuestion? {
		val instance = NodeQuestion()
		if (parser.getCurrentToken() == null) {
			parser.nextToken()
		}
		if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
			parser.skipChildren()
			// Non-object input is skipped in full and returns null.
			return null
		}
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			val fieldName = parser.getCurrentName()
			parser.nextToken()
			parseField(instance, fieldName, parser)
			// Skips an object or array under an unread key, and does nothing after a value that
			// was already read.
			parser.skipChildren()
		}
		return instance
	}

	@Throws(IOException::class)
	override fun parseField(instance: NodeQuestion, fieldName:String?, parser:JsonParser) {
		if ("name" == fieldName) {
			// getValueAsString gives null for JSON null and for object or array values, so those
			// leave the field null.
			instance.name = parser.getValueAsString()
		} else if ("question" == fieldName) {
			instance.question = parser.getValueAsString()
		} else if ("selectors" == fieldName) {
			if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
				val collection = ArrayList<String>()
				while (parser.nextToken() != JsonToken.END_ARRAY) {
					// A JSON null element is added as a null entry, and serialize later drops such
					// entries.
					val item = parser.getValueAsString()
					collection.add(item)
				}
				instance.selectors = collection
			} else {
				// A non-array value, null included, sets the list to null rather than leaving it
				// empty.
				instance.selectors = null
			}
		} else if ("type" == fieldName) {
			instance.type = parser.getValueAsString()
		}
	}

	@Throws(IOException::class)
	override fun serialize(`object`: NodeQuestion, generator: JsonGenerator, writeStartAndEnd: Boolean) {
		if (writeStartAndEnd) {
			generator.writeStartObject()
		}

		val lslocal_name = `object`.name
		if (lslocal_name != null) {
			generator.writeStringField("name", lslocal_name)
		}

		val lslocal_question = `object`.question
		if (lslocal_question != null) {
			generator.writeStringField("question", lslocal_question)
		}

		val lslist_selectors = `object`.selectors
		if (lslist_selectors != null) {
			val lslocaliterator_selectors = `JsonWriterHelper`.startArrayField(generator, "selectors", lslist_selectors)
			while (lslocaliterator_selectors.hasNext()) {
				val lslistLocal_selectors = lslocaliterator_selectors.next()
				if (lslistLocal_selectors != null) {
					generator.writeString(lslistLocal_selectors)
				}

			}
			generator.writeEndArray()
		}

		val lslocal_type = `object`.type
		if (lslocal_type != null) {
			generator.writeStringField("type", lslocal_type)
		}

		if (writeStartAndEnd) {
			generator.writeEndObject()
		}
	}

}
