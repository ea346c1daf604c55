/*
 * Reads and writes NodeQuestionnaire objects as JSON using a streaming Jackson parser and
 * generator. parse walks one object's fields through parseField, which stores description and
 * title as strings. It builds questions by handing each array element to the NodeQuestion mapper.
 * serialize writes the non-null fields back under the same keys and nests each question as a full
 * object.
 */
package jp.zallelix.app.data

import json.JsonWriterHelper
import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

class `NodeQuestionnaire$$JsonObjectMapper` : JsonMapper<NodeQuestionnaire>() {

	companion object {
		private val JP_ANTENNA_APP_DATA_NODEQUESTION__JSONOBJECTMAPPER = LoganSquare.mapperFor(NodeQuestion::class.java)
	}

	@Throws(IOException::class)
	override fun parse(parser:JsonParser) : NodeQuestionnaire? {
		val instance = NodeQuestionnaire()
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
			// Skips the object or array value of any key parseField ignores, so the loop resumes
			// at the next field name.
			parser.skipChildren()
		}
		return instance
	}

	@Throws(IOException::class)
	override fun parseField(instance: NodeQuestionnaire, fieldName:String?, parser:JsonParser) {
		if ("description" == fieldName) {
			instance.description = parser.getValueAsString()
		} else if ("questions" == fieldName) {
			if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
				val collection = ArrayList<NodeQuestion>()
				while (parser.nextToken() != JsonToken.END_ARRAY) {
					// Each element is parsed starting on its own first token, which the loop has
					// just moved onto.
					val item = JP_ANTENNA_APP_DATA_NODEQUESTION__JSONOBJECTMAPPER.parse(parser)
					collection.add(item)
				}
				instance.questions = collection
			} else {
				// A non-array value, JSON null included, sets questions to null.
				instance.questions = null
			}
		} else if ("title" == fieldName) {
			instance.title = parser.getValueAsString()
		}
	}

	@Throws(IOException::class)
	override fun serialize(`object`: NodeQuestionnaire, generator: JsonGenerator, writeStartAndEnd: Boolean) {
		if (writeStartAndEnd) {
			generator.writeStartObject()
		}

		val lslocal_description = `object`.description
		if (lslocal_description != null) {
			generator.writeStringField("description", lslocal_description)
		}

		val lslist_questions = `object`.questions
		if (lslist_questions != null) {
			val lslocaliterator_questions = `JsonWriterHelper`.startArrayField(generator, "questions", lslist_questions)
			while (lslocaliterator_questions.hasNext()) {
				val lslistLocal_questions = lslocaliterator_questions.next()
				// Null questions are left out of the written array.
				if (lslistLocal_questions != null) {
					JP_ANTENNA_APP_DATA_NODEQUESTION__JSONOBJECTMAPPER.serialize(lslistLocal_questions, generator, true)
				}

			}
			generator.writeEndArray()
		}

		val lslocal_title = `object`.title
		if (lslocal_title != null) {
			generator.writeStringField("title", lslocal_title)
		}

		if (writeStartAndEnd) {
			generator.writeEndObject()
		}
	}

}
