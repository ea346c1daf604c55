/*
 * Reads and writes NodeShareContent as JSON. The JSON keys fb_url and url map to the _facebook_url
 * and _url fields, and the other three keys map to fields of the same name. parse walks one
 * object's fields through parseField, storing each value as a string and skipping unknown keys.
 * serialize writes back only the non-null fields under the same JSON keys.
 */
package jp.zallelix.app.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

class `NodeShareContent$$JsonObjectMapper` : JsonMapper<NodeShareContent>() {

	@Throws(IOException::class)
	override fun parse(parser:JsonParser) : NodeShareContent? {
		val instance = NodeShareContent()
		if (parser.getCurrentToken() == null) {
			parser.nextToken()
		}
		if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
			parser.skipChildren()
			// Non-object input is skipped and yields null.
			return null
		}
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			val fieldName = parser.getCurrentName()
			parser.nextToken()
			parseField(instance, fieldName, parser)
			// Skips the object or array value of any unknown key.
			parser.skipChildren()
		}
		return instance
	}

	@Throws(IOException::class)
	override fun parseField(instance: NodeShareContent, fieldName:String?, parser:JsonParser) {
		if ("fb_url" == fieldName) {
			// A JSON null or an object or array value is stored as null by getValueAsString.
			instance._facebook_url = parser.getValueAsString()
		} else if ("url" == fieldName) {
			instance._url = parser.getValueAsString()
		} else if ("line_text" == fieldName) {
			instance.line_text = parser.getValueAsString()
		} else if ("text" == fieldName) {
			instance.text = parser.getValueAsString()
		} else if ("twitter_text" == fieldName) {
			instance.twitter_text = parser.getValueAsString()
		}
	}

	@Throws(IOException::class)
	override fun serialize(`object`: NodeShareContent, generator: JsonGenerator, writeStartAndEnd: Boolean) {
		if (writeStartAndEnd) {
			generator.writeStartObject()
		}

		val lslocal__facebook_url = `object`._facebook_url
		if (lslocal__facebook_url != null) {
			generator.writeStringField("fb_url", lslocal__facebook_url)
		}

		val lslocal__url = `object`._url
		if (lslocal__url != null) {
			generator.writeStringField("url", lslocal__url)
		}

		val lslocal_line_text = `object`.line_text
		if (lslocal_line_text != null) {
			generator.writeStringField("line_text", lslocal_line_text)
		}

		val lslocal_text = `object`.text
		if (lslocal_text != null) {
			generator.writeStringField("text", lslocal_text)
		}

		val lslocal_twitter_text = `object`.twitter_text
		if (lslocal_twitter_text != null) {
			generator.writeStringField("twitter_text", lslocal_twitter_text)
		}

		if (writeStartAndEnd) {
			generator.writeEndObject()
		}
	}

}
